package com.syralix.application.httpcommon.http

import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun fetchCurrentCountry(): String? = withContext(Dispatchers.IO) {
    try {
        // Pull the countryCode value out of the JSON reply by plain string splitting
        URL("http://ip-api.com/json/?fields=countryCode").readBytes()
            .toString(Charsets.UTF_8)
            .split("\"countryCode\":\"")[1]
            .split("\"")[0]
            .uppercase()
    } catch (e: Exception) {
        // Any failure, including a reply without countryCode (split index out of range), yields
        // null.
        null
    }
}

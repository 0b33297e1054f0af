/*
 * Builds, on demand, a log line from a failed API call's message.
 */
package com.syralix.application.httpcommon.http

class SearchAssetsCallApiErrorLog(private val e: Throwable):()->String {
    override fun invoke(): String {
        return "callApi: e = ${e.message}"
    }
}

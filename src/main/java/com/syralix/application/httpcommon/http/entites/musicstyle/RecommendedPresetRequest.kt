/*
 * Request payload with a required channel code and an optional channel key and page size.
 */
package com.syralix.application.httpcommon.http.entites.musicstyle

data class RecommendedPresetRequest(
    val channelCode: String,
    val channelKey: String? = null,
    val pageSize: Int? = null
)

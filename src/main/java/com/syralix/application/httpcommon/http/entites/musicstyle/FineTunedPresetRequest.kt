/*
 * Carries a paged request for presets filtered by channel code and optional channel ids.
 */
package com.syralix.application.httpcommon.http.entites.musicstyle

data class FineTunedPresetRequest(
    val channelCode: String,
    val pageNum: Int,
    val pageSize: Int,
    val channelIds: List<String>? = null
)

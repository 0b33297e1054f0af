package com.syralix.application.httpcommon.http.entites

/**
 * Media list request.
 */
data class MediaListRequest(
    val position: String,
    val terminalType: String
)

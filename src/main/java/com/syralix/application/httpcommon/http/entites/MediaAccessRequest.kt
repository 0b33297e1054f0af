package com.syralix.application.httpcommon.http.entites

/**
 * 媒体访问请求
 */
data class MediaAccessRequest(
    val position: String,
    val terminalType: String,
)

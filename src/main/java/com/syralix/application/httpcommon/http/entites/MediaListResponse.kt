package com.syralix.application.httpcommon.http.entites

/**
 * Media list response.
 */
data class MediaListResponse(
    val effectiveTime: String,
    val expireTime: String,
    val positionType: Long,
    val mediaId: Long,
    val items: List<MediaItem>?
)

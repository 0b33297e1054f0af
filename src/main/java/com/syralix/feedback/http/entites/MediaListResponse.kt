/*
 * Carries a media id, position type, validity time strings and a non-null item list.
 */
package com.syralix.feedback.http.entites

data class MediaListResponse(
    val effectiveTime: String,
    val expireTime: String,
    val positionType: Long,
    val mediaId: Long,
    val items: List<MediaItem>
)

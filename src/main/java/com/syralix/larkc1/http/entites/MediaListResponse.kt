/*
 * Media list with effective and expire times held as strings, plus its MediaItem entries.
 */
package com.syralix.larkc1.http.entites

data class MediaListResponse(
    val effectiveTime: String,
    val expireTime: String,
    val positionType: Long,
    val mediaId: Long,
    val items:List<MediaItem>
)

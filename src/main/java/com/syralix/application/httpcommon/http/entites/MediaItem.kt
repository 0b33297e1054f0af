package com.syralix.application.httpcommon.http.entites

/**
 * Media item model.
 */
data class MediaItem(
    val id: Long,
    val name: String,
    val orderNum: Long,
    val linkUrl: String?,
    val content: String,
    val redirectParam: String?,
    val imgUrl: String,
    val videoUrl: String?,
    val description: String
)

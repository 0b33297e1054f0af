package com.syralix.feedback.http.entites

/**
 * 媒体数据模型
 */
data class MediaItem(
    val id: Long,
    val name: String,
    val orderNum: Long,
    val linkUrl: String?,
    val content: String,
    val redirectParam: String?,
    val imgUrl: String,
    val videoUrl: String,
    val clientTypes: List<String>? = null
)

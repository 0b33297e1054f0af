package com.syralix.feedback.http.entites

/**
 * 获取单个视频信息请求实体类
 * @param videoId  视频id
 */
data class SingleVideoItemRequest(
    val videoId: Int?
)

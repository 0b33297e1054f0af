package com.syralix.feedback.http.entites

/**
 * 获取媒体列表请求数据
 * @param position 位置
 * @param terminalType 终端类型
 */
data class MediaListRequest(
    val position: String,
    val terminalType: String
)

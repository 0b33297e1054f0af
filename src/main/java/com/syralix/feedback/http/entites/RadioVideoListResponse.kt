package com.syralix.feedback.http.entites

/**
 * 获取视频列表数据响应类
 * @param total 总数量
 * @param rows item数据列表
 * @param code 错误码
 * @param msg  错误信息
 */
data class RadioVideoListResponse(
    val total: Int?,
    val rows: List<RadioVideoListItem>?,
    val code: Int?,
    val msg: String?
)

package com.syralix.feedback.http.entites

/**
 * Every field is nullable, so callers must handle any value missing from the server response.
 */
data class SingleVideoItemResponse(
    val id: Int?,
    val name: String?, //名称
    val description: String?,//描述
    val totalViewsTimes: Int?,//浏览次数
    val totalThumbsUpTimes: Int?,//点赞次数
    val totalThumbsDownTimes: Int?,//点踩次数
    val iconUrl: String?,//封面地址
    val fileUrl: String?,
    val vNum: String?,
    val thumbsStatus: Int?,//点赞状态
    val videoTime: Int?,//视频时长
)

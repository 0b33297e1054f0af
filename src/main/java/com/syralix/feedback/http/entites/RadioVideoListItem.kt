package com.syralix.feedback.http.entites

/**
 * 视频列表item数据模型
 * @param id 视频ID
 * @param name 视频名称
 * @param description  视频描述
 * @param productModel  商品型号
 * @param totalViewsTimes 视频观看次数
 * @param totalThumbsUpTimes 视频点赞次数
 * @param totalThumbsDownTimes 视频点踩的次数
 * @param iconUrl  封面图片
 * @param fileUrl 视频真实地址
 * @param vNum 视频版本号
 * @param thumbsStatus 点赞点踩状态标识
 * @param videoTime 视频时长
 */
data class RadioVideoListItem(

    val id: Int?,
    val name: String?,
    val description: String?,
    val productModel: String?,
    val totalViewsTimes: Int?,
    val totalThumbsUpTimes: Int?,
    val totalThumbsDownTimes: Int?,
    val iconUrl: String?,
    val fileUrl: String?,
    val vNum: String?,
    val thumbsStatus: Int?,
    val videoTime: Int?

)

package com.syralix.feedback.http.entites

/**
 * 获取视频列表请求实体
 * @param pageSize 每页数量
 * @param pageNum  当前页码
 * @param deviceCategoryCode 产品类目编号
 * @param orderType 排序类型
 * @param productId 商品id
 * @param videoName 视频名称
 * @param videoCategoryId 视频分类id
 */
data class RadioVideoListRequest(
    val pageSize: Int?,
    val pageNum: Int?,
    val deviceCategoryCode: String?,
    val orderType: String?,
    val productId: String?,
    val videoName: String?,
    val videoCategoryId: String?,
)

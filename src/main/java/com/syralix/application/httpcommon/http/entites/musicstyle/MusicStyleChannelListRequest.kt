package com.syralix.application.httpcommon.http.entites.musicstyle

/**
 * 获取音乐风格频道列表数据请求的参数类
 *
 * @property channelId 频道ID，可选
 * @property includeAllGrandchildren 是否包含所有子频道，默认值为false
 * @property pageNum 页码，默认为1
 * @property pageSize 每页数量，默认为100
 * @property language 语言，可选
 */
data class MusicStyleChannelListRequest(
    val channelCode: String,//频道编码
    val channelId: String?,//频道Id
    val includeAllGrandchildren: Boolean = false,
    val pageNum: Number = 1,
    val pageSize: Number = 100,
    val language: String? = null,
)

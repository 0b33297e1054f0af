package com.syralix.larkc1.c6201.data.database.entity

/**
 * Row for one preset track. serverTime defaults to the creation moment in epoch milliseconds,
 * version defaults to "1", and sort defaults to 0, so callers may omit these. The other non-null
 * fields must always be supplied.
 */
data class PresetV2Table(
    var musicId: String, // 预设音乐表ID
    var userId: String, // 用户表Id，云端ID
    var favoritesId: String?, // 收藏表ID
    var musicName: String, // 预设音乐的名称
    var musicDest: String, // 预设音乐文件描述
    var pictureUrl: String?, // 预设音乐的封面，可为空
    var fileUrl: String?, // 云端地址
    var sort: Int = 0, // 预设列表排序 默认0
    var active: Int,
    var language: String, // 预设音乐的语种
    var previewDominantColor: String?, // 封面的主体颜色
    var previewColorBrightness: Int?, // 封面主体颜色的亮度
    var channelIds: String?, // 通道编号列表，可为空
    var musicType : String,
    var serverTime: Long = System.currentTimeMillis(),
    var version: String = "1"
)

/*
 * Mutable preset record with name, type, file, picture and colour fields; if not passed, sort
 * defaults to 0, serverTime to the construction time in milliseconds, and version to "1".
 */
package com.syralix.larkc1.c6201.data.database.entity

/**
 * favoritesId, pictureUrl, fileUrl, colour fields and channelIds may be null.
 */
data class PresetTable(
    var musicId: String,
    var userId: String,
    var favoritesId: String?,
    //预设名称
    var musicName: String,
    var musicDest: String,
    var pictureUrl: String?,
    var fileUrl: String?,
    var sort: Int = 0,
    var active: Int,
    var language: String,
    var previewDominantColor: String?,
    var previewColorBrightness: Int?,
    var channelIds: String?,
    //预设类型
    var musicType: String,
    //服务器返回时间
    var serverTime: Long = System.currentTimeMillis(),
    //版本号
    var version: String = "1"
)

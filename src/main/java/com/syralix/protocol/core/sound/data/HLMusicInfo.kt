/*
 * Carries one music entry's data; every field has a default, so an entry can be created empty and
 * filled later, and Moshi or Jackson can read and write it as JSON.
 */
package com.syralix.protocol.core.sound.data

import com.fasterxml.jackson.annotation.JsonProperty
import com.squareup.moshi.JsonClass

/**
 * Moshi gets a generated adapter; the Jackson getter annotation keeps the key "isFrequent", which
 * Jackson would otherwise write as "frequent".
 */
@JsonClass(generateAdapter = true)
data class HLMusicInfo(
    var serverTime:Long = 0L,
    var musicId:String? = null,
    var userId:String = "",
    var userMd5Id:String = "",
    var favoritesId:String? = null,
    var channelIds:String? = null,
    var musicName:String? = null,
    var musicDest:String? = null,
    var active:Int? = null,
    var language:Int = 0,
    var pictureUrl:String? = null,
    var fileUrl:String? = null,
    var previewDominantColor:String? = null,//主题色
    var previewColorBrightness:Int? = 2,
    @get:JsonProperty("isFrequent")
    var isFrequent:Boolean = false,// 是否是常用音乐
    var musicType: String = MusicStyleType.MUSIC_STYLE_CUSTOMIZE.musicType,//音乐分类
    var sortIndex: Int = 0,//排序index
)

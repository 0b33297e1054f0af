/*
 * Holds the settings of one compressor stage along with a nested HLSoundParamEntity. cmdSerialize
 * and HLSoundCompressEntitySerializer move it to and from bytes, and
 * HLSoundCompressEntityJsonAdapter moves it to and from JSON.
 */
package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonClass

/**
 * The defaults below are used when a JSON key is absent.
 */
@JsonClass(generateAdapter = true)
data class HLSoundCompressEntity (

    var ctrlEntity: HLSoundParamEntity = HLSoundParamEntity(),

    /**
     * 启动压缩阈值,音量超过这个值后才启动压缩
     */
    var thresholdDB: Float = -18f,

    /**
     * 压缩比例,控制压缩程度的大小
     */
    var ratioNum: Float = 4f,

    /**
     * 压缩启动时间
     */
    var attack: Float = 20f,

    /**
     * 压缩关闭时间
     */
    var releaseTime: Int = 200,

    /**
     * 自动增益,用于控制多个通道的比率,需要考虑多个通道之间的音量差异.
     */
    var gain: Float = 0f,

    /**
     * 控制拐点,控制的是压缩非线性部分的平滑过渡.
     */
    var knee: Float = 0.5f,

    /**
     * 开启压缩后多久以后关闭
     */
    var hold: Float = 0f,

    /**
     * 控制压缩范围
     */
    var range: Float = -60f,

)

/*
 * Holds one IIR filter stage's settings; defaults give filter type 4, a 48000 sample rate, Q of 1
 * and slope 2, with gain and f0 at zero.
 */
package com.syralix.protocol.core.sound.data

import com.fasterxml.jackson.annotation.JsonProperty
import com.squareup.moshi.JsonClass

/**
 * Moshi finds HLSoundIIRParamEntityJsonAdapter for this class by its name.
 */
@JsonClass(generateAdapter = true)
data class HLSoundIIRParamEntity(
    var enable: Int = 0,
    var filterType: Int = 4,
    var gain: Float = 0f, // 增益
    var f0: Float = 0f, // 中心频率/截止频率
    var fs: Float = 48000f, // 采样率
    @get:JsonProperty("qVal") var qVal: Float = 1f, // 宽度
    var slope: Int = 2 // 斜率
)

package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonClass

/**
 *  噪音门参数设定
 *
 * @property ctrl 开关
 * @property threshold 灵敏度
 * @property Attack 起音时间
 * @property Release 释放时间
 * @property floor 衰减比率
 */
@JsonClass(generateAdapter = true)
data class HlAudioNoiseGateParamSetEntity(
    var ctrl: HLSoundParamEntity = HLSoundParamEntity(),
    var threshold: Float = 0.0f,
    var Attack: Int = 0,
    var Release: Int = 0,
    var floor: Float = 0.0f,
)

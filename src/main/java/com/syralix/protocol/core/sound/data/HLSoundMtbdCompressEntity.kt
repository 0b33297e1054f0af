package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonClass

/**
 * 降噪参数 压限/扩展 的参数
 */
@JsonClass(generateAdapter = true)
data class HLSoundMtbdCompressEntity(
    // 控制对象
    var ctrlEntity: HLSoundParamEntity = HLSoundParamEntity(),

    // 音频类型(0-bypass 1-压缩 2-扩展)*6
    var type: MutableList<Int> = mutableListOf<Int>(0, 0, 0, 0, 0, 0),

    // 频点使能(0-off 4-on)*6
    var fqon: MutableList<Int> = mutableListOf<Int>(0, 0, 0, 0, 0, 0),

    // 12个频点值
    var fq: MutableList<Float> = mutableListOf<Float>(
        0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f,
        0f, 0f, 0f, 0f
    ),

    // compenable(0-off 1-on)*6
    var compenable: MutableList<Int> = mutableListOf<Int>(0, 0, 0, 0, 0, 0),

    // 门限(-24~-6)*6
    var threshold: MutableList<Float> = mutableListOf<Float>(-18f, -18f, -18f, -18f, -18f, -18f),

    // 压缩比(2-8)*6
    var ratio: MutableList<Float> = mutableListOf<Float>(4f, 4f, 4f, 4f, 4f, 4f),

    // range(-24~-6)*6
    var range: MutableList<Float> = mutableListOf<Float>(-6f, -6f, -6f, -6f, -6f, -6f),

    // 输出增益*6
    var outputGain: MutableList<Float> = mutableListOf<Float>(
        0f, 0f,
        0f, 0f, 0f, 0f
    ),

    // OutputGainT(-6~18)
    var outputGainT: Float = 0f,
)

package com.syralix.protocol.core.sound.data

/**
 * 各目标默认-24.0f
 */
data class HLSoundLufsAgcEntity(
    var ctrlEntity: HLSoundParamEntity = HLSoundParamEntity(),
    var micTarget: Float = -24f,

    var accTarget: Float = -24f,

    var insTarget: Float = -24f,
)

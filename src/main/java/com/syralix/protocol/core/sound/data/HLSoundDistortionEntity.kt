/*
 * Groups a nested parameter entity with six float gains, mapped to JSON by Moshi and packed into
 * bytes by its extensions.
 */
package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HLSoundDistortionEntity(
    var ctrlEntity: HLSoundParamEntity = HLSoundParamEntity(),
    var inputGain: Float = 0f,
    var outGain: Float = 0f,
    var gru1Gain: Float = 0f,
    var gru2Gain: Float = 0f,
    var expGain: Float = 0f,
    var valveGain: Float = 0f,
)

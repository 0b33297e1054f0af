/*
 * Holds a control block, IIR band parameters that default to ten fresh entries per instance, and
 * an output gain.
 */
package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HLSoundEQEntity(
    var ctrlEntity: HLSoundParamEntity = HLSoundParamEntity(),
    var eqParams: MutableList<HLSoundIIRParamEntity> = (0 until 10).map{HLSoundIIRParamEntity()}.toMutableList(),
    var outGain: Float = 0f
)

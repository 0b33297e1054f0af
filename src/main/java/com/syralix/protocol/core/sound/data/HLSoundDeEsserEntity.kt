/*
 * Holds de-esser settings: a nested control block plus five floats. Moshi generates its JSON
 * adapter.
 */
package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HLSoundDeEsserEntity(
    var ctrlEntity: HLSoundParamEntity = HLSoundParamEntity(),
    var freqL: Float = 4000.0F,
    var freqH: Float = 8000.0F,
    var threshold: Float = -12.0F,
    var range: Float = 0.0F,
    var outGain: Float = 0.0F
)

/*
 * Mutable data holder that pairs an HLSoundParamEntity control block with nine float settings,
 * each defaulting to zero; the annotation asks Moshi to generate its JSON adapter.
 */
package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HLSoundDargonverbEntity(
    var ctrlEntity: HLSoundParamEntity = HLSoundParamEntity(),
    var mix: Float = 0.0f,
    var earlyLevel: Float = 0.0f,
    var earlySend: Float = 0.0f,
    var lateLevel: Float = 0.0f,
    var size: Float = 0.0f,
    var width: Float = 0.0f,
    var predelay: Float = 0.0f,
    var decay: Float = 0.0f,
    var diffuse: Float = 0.0f
)

/*
 * Limiter settings (threshold, attack, release time and gain) with a control header.
 */
package com.syralix.protocol.core.sound.data

class HLSoundLimiterEntity(
    var ctrlEntity: HLSoundParamEntity = HLSoundParamEntity(),
    var threshold: Float = 0f,
    var attack: Int = 0,
    var releaseTime: Int = 0,
    var gain: Float = 0f
)

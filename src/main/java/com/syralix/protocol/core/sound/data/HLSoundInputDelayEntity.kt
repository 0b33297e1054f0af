/*
 * Holds an input delay in milliseconds with its control header.
 */
package com.syralix.protocol.core.sound.data

data class HLSoundInputDelayEntity(
    var ctrlEntity: HLSoundParamEntity = HLSoundParamEntity(),
    var delayMs: Float = 0f,
)

/*
 * Holds one sound pipeline setting: a nested control entity plus sixteen float levels, all zero by
 * default except prebusLevel and reverbLevel at -6. The field order here is the byte order used on
 * the wire.
 */
package com.syralix.protocol.core.sound.data

data class HLSoundPipeLineV2Entity(
    var ctrlEntity: HLSoundParamEntity = HLSoundParamEntity(),
    var vocal1Level: Float = 0.0f,
    var vocal2Level: Float = 0.0f,
    var insLevel: Float = 0.0f,
    var btrackLevel: Float = 0.0f,
    var prebusLevel: Float = -6.0f,
    var busLevel: Float = 0.0f,
    var vocal1Send2reverbLevel: Float = 0.0f,
    var vocal2Send2reverbLevel: Float = 0.0f,
    var instSend2reverbLevel: Float = 0.0f,
    var roomLevel: Float = 0.0f,
    var delayLevel: Float = 0.0f,
    var hallLevel: Float = 0.0f,
    var reverbLevel: Float = -6.0f,
    var vocal1Send2delayLevel: Float = 0.0f,
    var vocal2Send2delayLevel: Float = 0.0f,
    var instSend2delayLevel: Float = 0.0f,
)

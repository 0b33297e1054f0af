/*
 * Holds one mutable sound configuration that Moshi converts to and from JSON: four track lists
 * plus reverb, bus, switch, source-selection, pipeline and EQ settings.
 */
package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonClass

/**
 * Moshi's generated adapter uses the defaults for fields missing from the JSON, so each track list
 * then holds one entity with trackType 0, 1, 2 or 3, in declaration order.
 */
@JsonClass(generateAdapter = true)
data class HLMusicCoreInfoV2(
    var musicStyleVersion: String = "",
    var vocal1Track: List<HLSoundTrackVoiceEntity> = listOf(HLSoundTrackVoiceEntity(trackType = 0)),
    var vocal2Track: List<HLSoundTrackVoiceEntity> = listOf(HLSoundTrackVoiceEntity(trackType = 1)),
    var instTrack: List<HLSoundTrackInstEntity> = listOf(HLSoundTrackInstEntity(trackType = 2)),
    var accTrack: List<HLSoundTrackAccEntity> = listOf(HLSoundTrackAccEntity(trackType = 3)),
    var reverbEffector: HLSoundReverbEntity = HLSoundReverbEntity(),
    var busEntity: HLSoundBusEntity = HLSoundBusEntity(),
    var reverbSwitch: HLSoundReverbSwitchEntity = HLSoundReverbSwitchEntity(),
    var busSwitch: HLSwitchSoundBusEntity = HLSwitchSoundBusEntity(),
    var spaceSrcSel: HLSoundVoiceInsMixEntity = HLSoundVoiceInsMixEntity(),
    var spacePipeLine: HLSoundPipeLineEntity = HLSoundPipeLineEntity(),
    var eqVal: HLSimpleModeEqValEntity = HLSimpleModeEqValEntity(),
)

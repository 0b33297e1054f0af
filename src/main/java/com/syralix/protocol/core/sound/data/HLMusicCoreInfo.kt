/*
 * Gathers the whole sound setup into one Moshi-serializable object: four track lists plus reverb,
 * bus, switch, source-selection and pipeline settings, all prefilled with defaults.
 */
package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonClass

/**
 * Properties absent from JSON keep these defaults; each track list starts with one entity whose
 * trackType runs 0 to 3 in declaration order, and only eqVal defaults to null.
 */
@JsonClass(generateAdapter = true)
data class HLMusicCoreInfo (
    var vocal1Track: List<HLSoundTrackVoiceEntity>  = listOf(
        HLSoundTrackVoiceEntity(trackType = 0)
    ),
    var vocal2Track: List<HLSoundTrackVoiceEntity>  = listOf(
        HLSoundTrackVoiceEntity(trackType = 1)
    ),
    var instTrack: List<HLSoundTrackInstEntity>  = listOf(
        HLSoundTrackInstEntity(trackType = 2)
    ),
    var accTrack: List<HLSoundTrackAccEntity>  = listOf(
        HLSoundTrackAccEntity(trackType = 3)
    ),
    var reverbEffector: HLSoundReverbEntity  = HLSoundReverbEntity(),
    var busEntity: HLSoundBusEntity  = HLSoundBusEntity(),
    var reverbSwitch: HLSoundReverbSwitchEntity  = HLSoundReverbSwitchEntity(),
    var busSwitch: HLSwitchSoundBusEntity  = HLSwitchSoundBusEntity(),
    var spaceSrcSel: HLSoundVoiceInsMixEntity  = HLSoundVoiceInsMixEntity(),
    var spacePipeLine: HLSoundPipeLineEntity  = HLSoundPipeLineEntity(),
    var eqVal  : HLSimpleModeEqValEntity? = null//简单模式eq值

)

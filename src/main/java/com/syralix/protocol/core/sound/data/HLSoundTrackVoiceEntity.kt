/*
 * Holds one voice track's settings for JSON: identity fields, applying and official flags,
 * switches, and effect stages (EQ, compressors, de-esser), each defaulting to a new instance.
 */
package com.syralix.protocol.core.sound.data

import com.fasterxml.jackson.annotation.JsonProperty
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HLSoundTrackVoiceEntity(
    var trackId: Long = 0,
    var trackName: String = "",
    var trackType: Int = 0,
    @get:JsonProperty(value = "isApplying")
    var isApplying: Boolean = false,

    @get:JsonProperty(value = "isOfficial")
    var isOfficial: Boolean = false,

    var switch: HLSwitchSoundVoiceEntity = HLSwitchSoundVoiceEntity(),
    var mixSwitch: Boolean = true,
    @Transient
    var simpleValue: HLAudioSimpleMusicEntity = HLAudioSimpleMusicEntity(),
    var eqFirst: HLSoundEQEntity = HLSoundEQEntity(),
    var mtbdCompress: HLSoundMtbdCompressEntity = HLSoundMtbdCompressEntity(),
    var compressFirst: HLSoundCompressEntity = HLSoundCompressEntity(),
    var compressSecond: HLSoundCompressEntity = HLSoundCompressEntity(),
    var eqSecond: HLSoundEQEntity = HLSoundEQEntity(),
    var vocalDeesser: HLSoundDeEsserEntity = HLSoundDeEsserEntity(),
    var sideCompress: HLSoundCompressEntity = HLSoundCompressEntity().apply { ratioNum = 2f }
)

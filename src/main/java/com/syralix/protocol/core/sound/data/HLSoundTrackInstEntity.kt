/*
 * Holds one sound track instance's identity, flags and per-stage audio settings, with a default
 * for every field so it can be built empty.
 */
package com.syralix.protocol.core.sound.data

import com.fasterxml.jackson.annotation.JsonProperty
import com.squareup.moshi.JsonClass

/**
 * Moshi generates this adapter and skips the transient simpleValue; the getter names keep Jackson
 * from writing isApplying and isOfficial as applying and official.
 */
@JsonClass(generateAdapter = true)
data class HLSoundTrackInstEntity(
    var trackId: Long = 0,
    var trackName: String = "",
    var trackType: Int = 0,
    @get:JsonProperty("isApplying")
    var isApplying: Boolean = false,
    @get:JsonProperty("isOfficial")
    var isOfficial: Boolean = false,
    var switch: HLSwitchSoundMusicalEntity = HLSwitchSoundMusicalEntity(),
    var mixSwitch: Boolean = true,
    @Transient
    var simpleValue: HLAudioSimpleMusicEntity =  HLAudioSimpleMusicEntity(),
    var eqFirst: HLSoundEQEntity = HLSoundEQEntity(),
    var mtbdCompress: HLSoundMtbdCompressEntity = HLSoundMtbdCompressEntity(),
    var compressFirst: HLSoundCompressEntity = HLSoundCompressEntity(),
    var compressSecond: HLSoundCompressEntity = HLSoundCompressEntity(),
    var eqSecond: HLSoundEQEntity = HLSoundEQEntity(),
    var vocalDeesser: HLSoundDeEsserEntity = HLSoundDeEsserEntity(),
    var sideCompress: HLSoundCompressEntity = HLSoundCompressEntity().apply{
        /**
         * Only sideCompress changes its default, setting ratioNum to 2 after construction; the
         * other compressors keep the class defaults.
         */
        this.ratioNum = 2f
    }
)

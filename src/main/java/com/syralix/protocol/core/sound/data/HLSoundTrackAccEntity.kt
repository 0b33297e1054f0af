/*
 * Holds one sound track's settings: its identity and flags, a switch entity, and EQ, compressor
 * and de-esser entities, each defaulting to a fresh instance so no field is null.
 */
package com.syralix.protocol.core.sound.data

import com.fasterxml.jackson.annotation.JsonProperty
import com.squareup.moshi.JsonClass

/**
 * Moshi generates this class's JSON adapter and skips the transient simpleValue, while the Jackson
 * getter annotations keep isApplying and isOfficial as the JSON keys.
 */
@JsonClass(generateAdapter = true)
public data class HLSoundTrackAccEntity(
    public var trackId: Long = 0,
    public var trackName: String = "",
    public var trackType: Int = 0,
    @get:JsonProperty("isApplying") public var isApplying: Boolean = false,
    @get:JsonProperty("isOfficial") public var isOfficial: Boolean = false,

    @Transient
    public var simpleValue: HLAudioSimpleMusicEntity = HLAudioSimpleMusicEntity(),
    public var switch: HLSwitchSoundAccEntity = HLSwitchSoundAccEntity(),

    public var eqFirst: HLSoundEQEntity = HLSoundEQEntity(),
    public var mtbdCompress: HLSoundMtbdCompressEntity = HLSoundMtbdCompressEntity(),
    public var compressFirst: HLSoundCompressEntity = HLSoundCompressEntity(),
    public var compressSecond: HLSoundCompressEntity = HLSoundCompressEntity(),
    public var eqSecond: HLSoundEQEntity = HLSoundEQEntity(),
    public var vocalDeesser: HLSoundDeEsserEntity = HLSoundDeEsserEntity(),
    public var sideCompress: HLSoundCompressEntity = HLSoundCompressEntity().apply {
        /**
         * sideCompress alone has an adjusted default, with its ratioNum set to 2 after
         * construction.
         */
        ratioNum = 2f
    },
)

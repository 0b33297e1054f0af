/*
 * Moshi-serialized sound card state: a connection direction code defaulting to 0, plus three
 * optional sub-entities that start as null.
 */
package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HLSoundCardEntity (
    var connDir: Int = 0x00,
    var remoteEntity: HLAudioRemoteEntity? = null,
    var uacBitEntity: HLAudioUACBitEntity? = null,
    var owsEntity: HLAudioOWSEntity? = null
) {}

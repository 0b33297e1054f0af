/*
 * Holds one mutable music style for Moshi serialization; copy builds a new wrapper sharing the
 * same entity.
 */
package com.syralix.larkc1.c6201.state

import com.syralix.protocol.core.sound.data.HLMusicStyleEntity
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class MusicStyleRuntimeData(var musicStyle: HLMusicStyleEntity) {
    fun copy(musicStyle: HLMusicStyleEntity = this.musicStyle): MusicStyleRuntimeData {
        return MusicStyleRuntimeData(musicStyle)
    }
}

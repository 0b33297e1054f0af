/*
 * Holds the music-effect entries of a title record, defaulting to two fresh entries.
 */
package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MusicStyleTitleEntity(
        var remoteKeyMusicStyleInfo:MutableList<HLAudioMusicEntity> = MutableList(2){
            HLAudioMusicEntity()
        }
)

package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonClass

/**
 * Moshi generates HLMusicStyleEntityJsonAdapter from this annotation; coreInfo may be omitted from
 * JSON and defaults to null.
 */
@JsonClass(generateAdapter = true)
data class HLMusicStyleEntity(
    var info: HLMusicInfo,
    var coreInfo: HLMusicCoreInfo? = null,
) {

    companion object {
        /**
         * Pairs a local info with optional core info; no fields are combined or copied.
         */
        fun mergeFrom(
            localEntity: HLMusicInfo,
            audioEntity: HLMusicCoreInfo?
        ): HLMusicStyleEntity {
            return HLMusicStyleEntity(localEntity, audioEntity)
        }
    }
}

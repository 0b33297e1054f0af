/*
 * Moshi-serialisable record of a music style header holding three strings that default to empty.
 */
package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HlMusicStyleHeadEntity(
    var musicStyleId: String = "",   // 0-23
    var musicStyleName: String = "", // 0-91
    var userIdMd5: String = ""   // 0-33
)

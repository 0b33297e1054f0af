/*
 * Data holder for toneId and fileSize, both defaulting to zero.
 */
package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HlAgreeToneInitEntity(
    var toneId: Int = 0,
    var fileSize: Int = 0,
) {
}

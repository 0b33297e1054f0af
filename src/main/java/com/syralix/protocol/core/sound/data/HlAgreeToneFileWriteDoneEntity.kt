/*
 * Data holder for toneId and crc16, both defaulting to zero.
 */
package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HlAgreeToneFileWriteDoneEntity(
    var toneId: Int = 0,
    var crc16: Int = 0
) {
}

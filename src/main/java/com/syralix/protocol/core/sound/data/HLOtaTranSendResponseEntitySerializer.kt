/*
 * Reads a five-byte transfer response: a status byte, then a little-endian sequence number.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLOtaTranSendResponseEntitySerializer {
    fun deserialize(bytes: ByteArray): HLOtaTranSendResponseEntity {
        val buffer = ByteBuffer.wrap(bytes)
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        // The status byte is read first, so bytes 00 02 00 00 00 give success and sequence 2.
        return HLOtaTranSendResponseEntity(
            isSuc = when (buffer.get().toInt()) {
                0 -> true
                else -> false
            },
            pkgSeq = buffer.getInt()
        )
    }
}

/*
 * Turns a one-byte status frame back into the success flag, reversing the 0/1 encoding.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLOtaTranSend6303ResponseEntitySerializer {
    fun deserialize(bytes: ByteArray): HLOtaTranSend6303ResponseEntity {
        val buffer = ByteBuffer.wrap(bytes)
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        return HLOtaTranSend6303ResponseEntity(
            isSuc = when (buffer.get().toInt()) {
                0 -> true
                else -> false
            }
        )
    }
}

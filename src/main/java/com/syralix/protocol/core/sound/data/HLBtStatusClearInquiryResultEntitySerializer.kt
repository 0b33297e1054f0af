/*
 * Reads the first six bytes of a payload into the MAC list of a new
 * HLBtStatusClearInquiryResultEntity and ignores any bytes after them.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLBtStatusClearInquiryResultEntitySerializer {
    fun deserialize(bytes: ByteArray): HLBtStatusClearInquiryResultEntity {
        val byteBuffer = ByteBuffer.wrap(bytes)
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN)

        // Each byte is sign-extended, so 0xAB becomes -85. An input shorter than six bytes throws
        // BufferUnderflowException.
        val mac =  MutableList<Int>(6){ index ->
            byteBuffer.get().toInt()
        }
        return HLBtStatusClearInquiryResultEntity(
            mac = mac
        )
    }
}

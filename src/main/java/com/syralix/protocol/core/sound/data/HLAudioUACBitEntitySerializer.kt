/*
 * Rebuilds an HLAudioUACBitEntity from the 4-byte layout that cmdSerialize writes, reading tx1,
 * tx2, rxM and rxS in that order.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLAudioUACBitEntitySerializer {
    fun deserialize(bytes: ByteArray): HLAudioUACBitEntity {
        val buffer = ByteBuffer.wrap(bytes)
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        // Each byte is sign-extended, so 0xFF reads back as -1. Input shorter than 4 bytes throws
        // BufferUnderflowException.
        val tx1UacBit = buffer.get().toInt()
        val tx2UacBit = buffer.get().toInt()
        val rxMUacBit = buffer.get().toInt()
        val rxSUacBit = buffer.get().toInt()
        return HLAudioUACBitEntity(tx1UacBit, tx2UacBit, rxMUacBit, rxSUacBit)
    }
}

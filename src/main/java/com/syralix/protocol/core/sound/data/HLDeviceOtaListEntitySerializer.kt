/*
 * Rebuilds the entity from the six-byte frame, reading fields in the order cmdSerialize writes
 * them.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLDeviceOtaListEntitySerializer {
    fun deserialize(bytes: ByteArray): HLDeviceOtaListEntity {
        var buffer = ByteBuffer.wrap(bytes)
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        // Only a byte of 1 becomes true, and fewer than six bytes throws BufferUnderflowException.
        return HLDeviceOtaListEntity(
            buffer.get() == 1.toByte(), buffer.get() == 1.toByte(), buffer.get() == 1.toByte(),
            buffer.get().toInt(), buffer.get().toInt(), buffer.get() == 1.toByte()
        )
    }
}

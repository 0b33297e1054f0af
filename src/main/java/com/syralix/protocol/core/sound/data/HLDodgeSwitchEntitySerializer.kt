/*
 * Reads the first four bytes as a little-endian int; extra bytes are ignored, and fewer throw
 * BufferUnderflowException.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLDodgeSwitchEntitySerializer {
    fun deserialize(bytes: ByteArray): HLDodgeSwitchEntity {
        var buffer = ByteBuffer.wrap(bytes)
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        return HLDodgeSwitchEntity(buffer.int)
    }
}

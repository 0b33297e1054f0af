/*
 * Decodes mode from byte 0 and index from byte 1. Fewer than two bytes throws
 * BufferUnderflowException, and extra bytes are ignored.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLGetRXIndexEntitySerializer {

    fun deserialize(bytes: ByteArray): HLGetRXIndexEntity {
        val buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
        val mode = buffer.get()
        val index = buffer.get()

        return HLGetRXIndexEntity(mode, index)
    }
}

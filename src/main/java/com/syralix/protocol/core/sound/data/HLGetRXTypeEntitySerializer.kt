/*
 * Decodes type from byte 0 and index from byte 1. Fewer than two bytes throws
 * BufferUnderflowException, and extra bytes are ignored.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLGetRXTypeEntitySerializer {

    fun deserialize(bytes: ByteArray): HLGetRXTypeEntity {
        val buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
        val type = buffer.get()
        val index = buffer.get()

        return HLGetRXTypeEntity(type, index)
    }
}

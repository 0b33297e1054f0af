/*
 * Decodes a relocation frame by reading its first four bytes as a little-endian offset; shorter
 * input throws BufferUnderflowException.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLOtaTranRelocationEntitySerializer {
    fun deserialize(bytes: ByteArray): HLOtaTranRelocationEntity {
        val buffer = ByteBuffer.wrap(bytes)
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        return HLOtaTranRelocationEntity(
            offset = buffer.getInt()
        )
    }
}

/*
 * Rebuilds the entity from the first byte of the array and ignores any later bytes. An empty array
 * throws BufferUnderflowException, and byte order has no effect on a single byte.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLAppEnterBelPageEntitySerializer {
    fun deserialize(data: ByteArray): HLAppEnterBelPageEntity {
        val bb = ByteBuffer.wrap(data)
        bb.order(ByteOrder.LITTLE_ENDIAN)

        var low = bb.get()

        return HLAppEnterBelPageEntity(
            page = low
        )
    }
}

/*
 * Rebuilds an HLBtDeletePdlEntity from a 7-byte frame: count first, then six sign-extended mac
 * bytes. Shorter input throws BufferUnderflowException.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLBtDeletePdlEntitySerializer {
    fun deserialize(bytes: ByteArray): HLBtDeletePdlEntity {
        val buffer = ByteBuffer.wrap(bytes)
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        return HLBtDeletePdlEntity(
            count = buffer.get(),
            mac = mutableListOf<Int>().apply {
                repeat(6) { add(buffer.get().toInt()) }
            },
        )
    }
}

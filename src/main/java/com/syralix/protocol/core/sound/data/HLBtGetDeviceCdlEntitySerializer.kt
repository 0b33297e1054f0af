/*
 * Reads a little-endian handle, then six MAC bytes as signed Ints, so 0xFF becomes -1; input
 * shorter than eight bytes throws BufferUnderflowException.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLBtGetDeviceCdlEntitySerializer {
    fun deserialize(bytes: ByteArray): HLBtGetDeviceCdlEntity {
        val buf = ByteBuffer.wrap(bytes).apply {
            order(ByteOrder.LITTLE_ENDIAN)
        }
        val hdl = buf.short
        val list = List(6) { buf.get().toInt() }
        return HLBtGetDeviceCdlEntity(
            hdl = hdl,
            mac = list,
        )
    }
}

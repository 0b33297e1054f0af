/*
 * Rebuilds a device entry from the 40-byte little-endian layout that cmdSerialize writes: a 2-byte
 * hdl, six mac bytes, one nameLen byte and a 31-byte zero-padded name.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLBtGetDevicePdlEntitySerializer {
    fun deserialize(bytes: ByteArray): HLBtGetDevicePdlEntity {
        val buffer = ByteBuffer.wrap(bytes).apply {
            order(ByteOrder.LITTLE_ENDIAN)
        }

        val hdl = buffer.short

        //List<Int> mac
        val macList: MutableList<Int> = mutableListOf()
        repeat(6) {
            macList.add(buffer.get().toInt())
        }

        val nameLen = buffer.get()
        val nameBytes = ByteArray(31)
        // Throws BufferUnderflowException if fewer than 31 bytes remain at this point.
        buffer.get(nameBytes)

        // Find the position of the null terminator byte (or use the entire array if none found)
        val actualLength =
            nameBytes.takeWhile { it != 0.toByte() }.size
        // The name stops at the first zero byte, so bytes A, b, 0, ... give "Ab", and nameLen
        // plays no part in it.
        val btName = String(
            nameBytes.copyOfRange(
                0,
                actualLength
            ), Charsets.UTF_8
        )

        return HLBtGetDevicePdlEntity(
            hdl = hdl,
            mac = macList,
            nameLen = nameLen,
            btName = btName
        )
    }
}

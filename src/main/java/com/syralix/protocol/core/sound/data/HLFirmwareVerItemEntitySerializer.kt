/*
 * Reads the five-byte record into an id and exactly four version numbers, so padding zeros come
 * back as entries.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLFirmwareVerItemEntitySerializer {
    fun deserialize(bytes: ByteArray): HLFirmwareVerItemEntity {
        var buffer = ByteBuffer.wrap(bytes)
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        var id = buffer.get().toInt()
        var list: MutableList<Int> = mutableListOf()
        for (i in 0 until 4) {
            // Bytes are signed, so 0xFF reads as -1.
            list.add(buffer.get().toInt())
        }

        return HLFirmwareVerItemEntity(id, list)
    }
}

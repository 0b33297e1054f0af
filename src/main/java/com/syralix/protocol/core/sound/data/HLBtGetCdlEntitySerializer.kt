/*
 * Parses the three header bytes, then decodes count device entries in sequence, each eight bytes
 * wide.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLBtGetCdlEntitySerializer {
    fun deserialize(bytes: ByteArray): HLBtGetCdlEntity {
        val buf = ByteBuffer.wrap(bytes)
        buf.order(ByteOrder.LITTLE_ENDIAN)
        val devNum = buf.get()
        val start = buf.get()
        val count = buf.get()
        val list = mutableListOf<HLBtGetDeviceCdlEntity>()
        for (i in 0 until count) {
            val position = buf.position()
            // Copies everything left to the entry parser, which reads only the first eight bytes;
            // the position is then reset to the entry start plus eight, so entries begin at
            // offsets 3, 11, 19 and so on.
            val bytesEntry = ByteArray(buf.remaining())
            buf.get(bytesEntry)
            val entity = HLBtGetDeviceCdlEntitySerializer.deserialize(bytesEntry)
            list.add(entity)
            // rewind to just past the entry that was consumed
            buf.position(position + entity.cmdSize())
        }
        return HLBtGetCdlEntity(
            devNum = devNum,
            start = start,
            count = count.toInt(),
            list = list
        )
    }
}

/*
 * Parses the list reply: three header bytes, then count device entries decoded one after another
 * by HLBtGetDevicePdlEntitySerializer.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLBtGetPdlEntitySerializer {
    fun deserialize(bytes: ByteArray): HLBtGetPdlEntity {
        val buffer = ByteBuffer.wrap(bytes).apply {
            order(ByteOrder.LITTLE_ENDIAN)
        }

        // byte devNum
        // byte start
        // byte count
        // HLBtGetDevicePdlEntity[] list //max 10
        val devNum = buffer.get()
        val start = buffer.get()
        val count = buffer.get()

        // HLBtGetDevicePdlEntity[] list
        // parse count times
        val list: MutableList<HLBtGetDevicePdlEntity> = mutableListOf()
        var offset = 0
        for (i in 0 until count.toInt()) {
            // Each pass copies every remaining byte so that the entry decoder starts at the
            // entry's first byte, then rewinds the position to startPosition plus 40, because get
            // moved it to the end.
            val bufferRemaining = ByteArray(buffer.remaining())
            val startPosition = buffer.position()
            buffer.get(bufferRemaining)

            val item = HLBtGetDevicePdlEntitySerializer.deserialize(bufferRemaining)
            list.add(item)
            // cmdSize is always 40, so with count 2 the entries are read from positions 3 and 43.
            offset = startPosition + item.cmdSize()

            buffer.position(offset)
        }

        return HLBtGetPdlEntity(
            devNum = devNum,
            start = start,
            count = count.toInt(),
            list = list
        )
    }
}

/*
 * Encodes the list reply as the devNum, start and count bytes, then the first count device entries
 * of 40 bytes each.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HLBtGetPdlEntity.cmdSize(): Int {
    // With count 2 the size is 3 + 2 × 40 = 83 bytes.
    return 1 + 1 + 1 + list.take(count).sumOf { it.cmdSize() }
}

fun HLBtGetPdlEntity.cmdSerialize(): ByteArray {
    val buffer = ByteBuffer.allocate(cmdSize())

    // byte devNum
    // byte start
    // byte count
    // HLBtGetDevicePdlEntity[] list //max 10
    buffer.order(ByteOrder.LITTLE_ENDIAN).put(devNum).put(start).put(count.toByte())
    list.take(count).forEach {
        buffer.put(it.cmdSerialize())
    }
    return buffer.array()
}

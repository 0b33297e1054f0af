/*
 * Packs the address into exactly 6 bytes: longer lists are cut after six entries, and shorter ones
 * are padded with zeros, so 3 entries become 3 bytes and 3 zeros.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HLBtStatusClearInquiryResultEntity.cmdSize(): Int {
    return 6
}

fun HLBtStatusClearInquiryResultEntity.cmdSerialize(): ByteArray {
    val buffer = ByteBuffer.allocate(this.cmdSize())
    buffer.order(ByteOrder.LITTLE_ENDIAN)
    mac.take(6).forEach {
        // toByte keeps only the low 8 bits, so 255 is written as 0xFF.
        buffer.put(it.toByte())
    }
    for (i in 0 until (6 - mac.size.coerceAtMost(6))) {
        buffer.put(0)
    }
    return buffer.array()
}

/*
 * Writes the discovery request as 7 bytes: the type, then data cut or zero-padded to six bytes.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HLBtInquiryEntity.cmdSize(): Int {
    return 1 + 6
}

fun HLBtInquiryEntity.cmdSerialize(): ByteArray {
    val buffer = ByteBuffer.allocate(this.cmdSize())
    buffer.order(ByteOrder.LITTLE_ENDIAN).put(type)
    buffer.order(ByteOrder.LITTLE_ENDIAN)

    data.take(6).forEach {
        buffer.put(it)
    }
    // The four-element default list gets two zero bytes here.
    for (i in 0 until (6 - data.size.coerceAtMost(6))) {
        buffer.put(0)
    }
    return buffer.array()
}

/*
 * Encodes a five-byte record: the id's low byte, then up to four version bytes.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HLFirmwareVerItemEntity.cmdSerialize(): ByteArray {
    val buffer = ByteBuffer.allocate(this.cmdSize())
    buffer.order(ByteOrder.LITTLE_ENDIAN).put(this.id.toByte())
    buffer.order(ByteOrder.LITTLE_ENDIAN)
        .put(this.version.take(4).map { it.toByte() }.toByteArray())

    // Short versions are zero-padded, so [1, 2] gives 1 2 0 0, and entries past four are dropped.
    val padding = 4 - version.size.coerceAtMost(4)
    for (i in 0 until padding) {
        buffer.put(0)
    }
    return buffer.array()
}


fun HLFirmwareVerItemEntity.cmdSize(): Int {
    return 1 + 4 * 1
}

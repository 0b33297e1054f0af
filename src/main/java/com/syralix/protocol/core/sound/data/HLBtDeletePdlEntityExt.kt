/*
 * Packs an HLBtDeletePdlEntity into a 7-byte frame: the count byte, then the first six mac values,
 * each cut to a byte.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * 描述: HLBtDeletePdlEntity 序列化扩展
 */
fun HLBtDeletePdlEntity.cmdSize(): Int {
    return 7
}

fun HLBtDeletePdlEntity.cmdSerialize(): ByteArray {
    val buffer = ByteBuffer.allocate(this.cmdSize())
    buffer.order(ByteOrder.LITTLE_ENDIAN)
    // count is written as given and is not checked against the size of mac.
    buffer.put(this.count)
    buffer.order(ByteOrder.LITTLE_ENDIAN)
    for (value in this.mac.take(6)) {
        buffer.put(value.toByte())
    }
    // 不足长度补 0
    val remaining = 6 - mac.size.coerceAtMost(6)
    for (i in 0 until remaining) {
        buffer.put(0)
    }
    return buffer.array()
}

/*
 * Writes an HLBtConnectEntity as a fixed 10-byte frame made of its first ten mac values, each cut
 * down to its low byte.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * 描述: HLBtConnectEntity 序列化扩展
 */
fun HLBtConnectEntity.cmdSize(): Int {
    return 10
}

fun HLBtConnectEntity.cmdSerialize(): ByteArray {
    val buffer = ByteBuffer.allocate(this.cmdSize())
    buffer.order(ByteOrder.LITTLE_ENDIAN)
    for (value in this.mac.take(10)) {
        buffer.put(value.toByte())
    }
    // 不足长度补 0
    val remaining = 10 - mac.size.coerceAtMost(10)
    for (i in 0 until remaining) {
        buffer.put(0)
    }
    return buffer.array()
}

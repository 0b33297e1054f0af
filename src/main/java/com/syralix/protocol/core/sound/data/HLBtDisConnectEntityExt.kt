/*
 * Writes an HLBtDisConnectEntity as a fixed 8-byte frame made of its first eight mac values, each
 * cut down to its low byte.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * 描述: HLBtDisConnectEntity 序列化扩展
 */
fun HLBtDisConnectEntity.cmdSize(): Int {
    return 8
}

fun HLBtDisConnectEntity.cmdSerialize(): ByteArray {
    val buffer = ByteBuffer.allocate(this.cmdSize())
    buffer.order(ByteOrder.LITTLE_ENDIAN)
    for (value in this.mac.take(8)) {
        buffer.put(value.toByte())
    }
    // 不足长度补 0
    val remaining = 8 - mac.size.coerceAtMost(8)
    for (i in 0 until remaining) {
        buffer.put(0)
    }
    return buffer.array()
}

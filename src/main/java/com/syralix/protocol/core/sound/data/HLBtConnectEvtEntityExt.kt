/*
 * Packs an HLBtConnectEvtEntity into a 10-byte little-endian frame: btChn, then status, then the
 * two-byte hdl, then six mac bytes, zero-padded when mac is shorter.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HLBtConnectEvtEntity.cmdSize(): Int {
    return 10
}

fun HLBtConnectEvtEntity.cmdSerialize(): ByteArray {
    val buffer = ByteBuffer.allocate(this.cmdSize())
    buffer.order(ByteOrder.LITTLE_ENDIAN)
    buffer.put(this.btChn)
    buffer.put(this.status)
    // Little-endian order puts hdl 0x0102 into the frame as 02 01.
    buffer.putShort(this.hdl)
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

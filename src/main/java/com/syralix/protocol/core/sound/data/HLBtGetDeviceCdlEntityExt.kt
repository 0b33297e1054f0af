/*
 * Packs an entry into eight bytes: the handle little-endian, so 0x0102 becomes 02 01, then up to
 * six MAC values truncated to bytes and zero-padded.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HLBtGetDeviceCdlEntity.cmdSize(): Int {
    return 8
}

fun HLBtGetDeviceCdlEntity.cmdSerialize(): ByteArray {
    val buffer = ByteBuffer.allocate(cmdSize()).apply {
        order(ByteOrder.LITTLE_ENDIAN)
    }.putShort(hdl)
    buffer.order(ByteOrder.LITTLE_ENDIAN)
    val bytes = mac.take(6).map { it.toByte() }
    for (byte in bytes) buffer.put(byte)
    val r = 6 - mac.size.coerceAtMost(6)
    for (i in 0 until r) buffer.put(0x00.toByte())
    return buffer.array()
}

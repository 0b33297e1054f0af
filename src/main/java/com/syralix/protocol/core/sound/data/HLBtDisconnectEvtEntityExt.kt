/*
 * Writes a disconnect event as 10 little-endian bytes: channel, reason, a two-byte handle, then
 * six MAC bytes, keeping each Int's low byte and zero-padding a short MAC.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HLBtDisconnectEvtEntity.cmdSize(): Int = 10

fun HLBtDisconnectEvtEntity.cmdSerialize() = ByteBuffer.allocate(cmdSize()).apply {
    order(ByteOrder.LITTLE_ENDIAN)
        .put(btChn)
        .put(reason)
        .putShort(hdl)
    order(ByteOrder.LITTLE_ENDIAN)
    val bytes = mac.take(6).map { it.toByte() }
    for (byte in bytes) put(byte)
    // pad the MAC field to 6 bytes
    val r = 6 - mac.size.coerceAtMost(6)
    for (i in 0 until r) put(0x00.toByte())
}.array()

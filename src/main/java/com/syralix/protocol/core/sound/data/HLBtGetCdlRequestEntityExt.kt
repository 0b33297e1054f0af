/*
 * Writes exactly two bytes from the request list, dropping any extras and zero-padding a short
 * list; for example [5] becomes 05 00.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HLBtGetCdlRequestEntity.cmdSize(): Int {
    return 2
}

fun HLBtGetCdlRequestEntity.cmdSerialize(): ByteArray {
    val buffer = ByteBuffer.allocate(cmdSize()).apply {
        order(ByteOrder.LITTLE_ENDIAN)
    }
    val bytes = request.take(2)
    for (byte in bytes) buffer.put(byte)
    val r = 2 - request.size.coerceAtMost(2)
    for (i in 0 until r) buffer.put(0x00.toByte())
    return buffer.array()
}

/*
 * Encodes the request body as exactly six bytes taken from mac.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HLBtGetPdNameRequestEntity.cmdSize(): Int {
    return 6
}

fun HLBtGetPdNameRequestEntity.cmdSerialize(): ByteArray {
    val buffer = ByteBuffer.allocate(cmdSize())

    buffer.order(ByteOrder.LITTLE_ENDIAN)
    // Entries past six are dropped and each Int keeps only its low byte, so mac [1, 2] yields 1,
    // 2, 0, 0, 0, 0.
    mac.take(6).forEach { buffer.put(it.toByte()) } // Ensure exactly 6 bytes
    if (mac.size < 6) {
        // If less than 6 bytes, pad with zeroes
        repeat(6 - mac.size.coerceAtMost(6)) { buffer.put(0) }
    }

    return buffer.array()
}

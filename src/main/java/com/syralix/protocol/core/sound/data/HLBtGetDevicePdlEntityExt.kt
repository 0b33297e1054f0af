package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Fixed size regardless of field contents, so a list of N entries always serializes to 40 * N
 * bytes.
 */
fun HLBtGetDevicePdlEntity.cmdSize(): Int {
    // 2 bytes for hdl + 6 bytes for mac + 1 bytes for nameLen + 31 bytes for btName
    return 2 + 6 + 1 + 31
}

fun HLBtGetDevicePdlEntity.cmdSerialize(): ByteArray {
    val buffer = ByteBuffer.allocate(cmdSize())

    // String btName (at most 31 bytes, zero-padded if it's shorter than that)
    val nameBytes = btName.toByteArray(Charsets.UTF_8)
    // Both branches write hdl, mac and nameLen identically; only the name copy differs, and either
    // way exactly 31 name bytes follow.
    if (nameBytes.size >= 31) {
        // If the name is 31 bytes or more, truncate to 31 bytes
        buffer.order(ByteOrder.LITTLE_ENDIAN).putShort(hdl)
        // List<Int> mac, each represent a byte
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        // Extra MAC entries beyond six are dropped, and each Int keeps only its low 8 bits, so
        // 0x1AB is written as 0xAB.
        mac.take(6).forEach { buffer.put(it.toByte()) } // Ensure exactly 6 bytes
        if (mac.size < 6) {
            // If less than 6 bytes, pad with zeroes
            repeat(6 - mac.size.coerceAtMost(6)) { buffer.put(0) }
        }
        // nameLen is written as stored and is not recomputed from btName, so it can disagree with
        // the bytes that follow.
        buffer.put(nameLen)
        // Truncation counts bytes, not characters, so a multi-byte UTF-8 character can be cut in
        // half at byte 31.
        buffer.put(nameBytes, 0, 31) // Copy only 31 bytes
    } else {
        // If shorter, copy bytes and pad with zeroes
        buffer.order(ByteOrder.LITTLE_ENDIAN).putShort(hdl)
        // List<Int> mac, each represent a byte
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        mac.take(6).forEach { buffer.put(it.toByte()) } // Ensure exactly 6 bytes
        if (mac.size < 6) {
            // If less than 6 bytes, pad with zeroes
            repeat(6 - mac.size.coerceAtMost(6)) { buffer.put(0) }
        }
        buffer.put(nameLen)
        buffer.put(nameBytes)

        // Fill remaining bytes with zeroes
        val remaining = 31 - nameBytes.size
        for (i in 0 until remaining) {
            buffer.put(0)
        }
    }
    return buffer.array()
}

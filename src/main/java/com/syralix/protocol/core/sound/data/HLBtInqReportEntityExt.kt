/*
 * Packs one device report into a fixed 73-byte record in this order: type, signal strength, six
 * address bytes, name length, then a 64-byte name field. cmdSize reports that length, and
 * cmdSerialize allocates exactly that much.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HLBtInqReportEntity.cmdSize(): Int {
    // Three single bytes (type, signal strength, name length), six address bytes and 64 name bytes
    // give 73.
    return 1 * 3 + 6 + 64
}

fun HLBtInqReportEntity.cmdSerialize(): ByteArray {
    val buffer = ByteBuffer.allocate(this.cmdSize())
    buffer.order(ByteOrder.LITTLE_ENDIAN).put(devType).put(rssi)
    buffer.order(ByteOrder.LITTLE_ENDIAN)
    mac.take(6).forEach {
        buffer.put(it.toByte())
    }
    // Pads short addresses with zeros, so a 4-entry list gives 4 bytes plus 2 zeros.
    for (i in 0 until (6 - mac.size.coerceAtMost(6))) {
        buffer.put(0)
    }
    // nameLen is written as stored and is not derived from btName.
    buffer.put(nameLen)
    val utf8Bytes: ByteArray = btName.toByteArray(kotlin.text.Charsets.UTF_8)
    // A 70-byte UTF-8 name keeps its first 64 bytes, while a 5-byte name is followed by 59 zero
    // bytes.
    if (utf8Bytes.size >= 64) {
        buffer.put(utf8Bytes, 0, 64)
    } else {
        buffer.put(utf8Bytes)
        for (i in 0 until (64 - utf8Bytes.size)) {
            buffer.put(0)
        }
    }
    return buffer.array()
}

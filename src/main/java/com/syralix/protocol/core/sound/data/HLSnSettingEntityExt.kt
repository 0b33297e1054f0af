/*
 * Packs an HLSnSettingEntity into 12 bytes: one length byte, then the serial's UTF-8 bytes cut or
 * zero-padded to exactly 11.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HLSnSettingEntity.cmdSize(): Int {
    return Byte.SIZE_BYTES * 12
}

fun HLSnSettingEntity.cmdSerialize(): ByteArray {
    val buffer = ByteBuffer.allocate(cmdSize())
    buffer.order(ByteOrder.LITTLE_ENDIAN)
        .put(this.length.toByte())
    var snBytes = this.sn.toByteArray()
    // A 14-byte serial keeps its first 11 bytes; a 5-byte serial gets 6 zero bytes after it.
    if (snBytes.size >= 11) {
        buffer.put(snBytes, 0, 11)
    } else {
        buffer.put(snBytes)
        for (i in 0 until 11 - snBytes.size) {
            buffer.put(0x00.toByte())
        }
    }
    return buffer.array()
}

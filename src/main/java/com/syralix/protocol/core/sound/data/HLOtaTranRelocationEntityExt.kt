/*
 * Encodes the relocation offset as one four-byte little-endian integer.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HLOtaTranRelocationEntity.cmdSerialize(): ByteArray {
    val buffer = ByteBuffer.allocate(cmdSize())
    // An offset of 256 becomes the bytes 00 01 00 00.
    buffer.order(ByteOrder.LITTLE_ENDIAN)
        .putInt(this.offset)
    return buffer.array()
}

fun HLOtaTranRelocationEntity.cmdSize(): Int {
    return 4
}

/*
 * Encodes the control header bytes, then micTarget, accTarget and insTarget as 4-byte
 * little-endian floats in that order.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HLSoundLufsAgcEntity.cmdSize(): Int {
    // Header size plus 3 × 4 bytes.
    return this.ctrlEntity.cmdSize() + 12
}

fun HLSoundLufsAgcEntity.cmdSerialize(): ByteArray {
    val buffer = ByteBuffer.allocate(this.cmdSize())
    buffer.put(this.ctrlEntity.cmdSerialize())
    buffer.order(ByteOrder.LITTLE_ENDIAN)
        .putFloat(this.micTarget)//4
        .putFloat(this.accTarget)//4
        .putFloat(this.insTarget)//4
    return buffer.array()
}

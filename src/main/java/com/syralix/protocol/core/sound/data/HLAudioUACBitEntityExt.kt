/*
 * Builds the fixed 4-byte command payload for an HLAudioUACBitEntity, one byte per field.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HLAudioUACBitEntity.cmdSize(): Int {
    return 4
}

fun HLAudioUACBitEntity.cmdSerialize(): ByteArray {
    val buffer = ByteBuffer.allocate(cmdSize())
    // toByte keeps only the low 8 bits of each value, so 257 is written as 1.
    buffer.order(ByteOrder.LITTLE_ENDIAN)
        .put(tx1UacBit.toByte())
        .put(tx2UacBit.toByte())
        .put(rxMUacBit.toByte())
        .put(rxSUacBit.toByte())
    return buffer.array()
}

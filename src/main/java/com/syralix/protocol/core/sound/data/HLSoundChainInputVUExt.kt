/*
 * Packs HLSoundChainInputVU into a 10-byte little-endian record, two bytes per field in
 * declaration order.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

internal fun HLSoundChainInputVU.cmdSerialize(): ByteArray {
    val buffer = ByteBuffer.allocate(this.cmdSize())
    buffer.order(ByteOrder.LITTLE_ENDIAN)


    // IMPORTANT: DO NOT REORDER!
    buffer
        .putShort(this.voice1Vu)
        .putShort(this.voice2Vu)
        .putShort(this.instVu)
        .putShort(this.acc1Vu)
        .putShort(this.acc2Vu)


    return buffer.array()
}

internal fun HLSoundChainInputVU.cmdSize(): Int {
    // Must match the bytes cmdSerialize writes: too small overflows the buffer, too large leaves
    // trailing zero bytes.
    return 2 * 5 //5 entries * 2 (because short)
}

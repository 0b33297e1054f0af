/*
 * Encodes a pipeline entity as a fixed-size byte array: the control entity's own bytes first, then
 * the sixteen levels as 4-byte little-endian floats in field order.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Sixteen floats of four bytes each add 64 bytes to the control entity's size.
 */
fun HLSoundPipeLineV2Entity.cmdSize(): Int {
    return ctrlEntity.cmdSize() + 16 * 4
}

fun HLSoundPipeLineV2Entity.cmdSerialize(): ByteArray {
    val buffer = ByteBuffer.allocate(cmdSize())

    buffer.put(ctrlEntity.cmdSerialize())

    // After the last float the buffer is exactly full, so array() returns no padding.
    buffer.order(ByteOrder.LITTLE_ENDIAN)
        .putFloat(vocal1Level)
        .putFloat(vocal2Level)
        .putFloat(insLevel)
        .putFloat(btrackLevel)
        .putFloat(prebusLevel)
        .putFloat(busLevel)
        .putFloat(vocal1Send2reverbLevel)
        .putFloat(vocal2Send2reverbLevel)
        .putFloat(instSend2reverbLevel)
        .putFloat(roomLevel)
        .putFloat(delayLevel)
        .putFloat(hallLevel)
        .putFloat(reverbLevel)
        .putFloat(vocal1Send2delayLevel)
        .putFloat(vocal2Send2delayLevel)
        .putFloat(instSend2delayLevel)
    return buffer.array()
}

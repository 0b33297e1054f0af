/*
 * Packs a distortion entity into bytes: the nested parameter entity's bytes first, then six 4-byte
 * floats.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HLSoundDistortionEntity.cmdSize() = ctrlEntity.cmdSize() + 24

fun HLSoundDistortionEntity.cmdSerialize(): ByteArray {
    val buffer = ByteBuffer.allocate(cmdSize())
    buffer.put(ctrlEntity.cmdSerialize())
    // ByteBuffer starts big-endian, so little-endian order applies only to the floats.
    buffer.order(ByteOrder.LITTLE_ENDIAN)
        .putFloat(inputGain)
        .putFloat(outGain)
        .putFloat(gru1Gain)
        .putFloat(gru2Gain)
        .putFloat(expGain)
        .putFloat(valveGain)
    return buffer.array()
}

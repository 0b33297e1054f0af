/*
 * Turns a compressor entity into a fixed-layout byte command: the nested control bytes come first,
 * then eight little-endian 4-byte values in declaration order.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * The 32 bytes are eight 4-byte fields.
 */
fun HLSoundCompressEntity.cmdSize() = ctrlEntity.cmdSize() + 32

fun HLSoundCompressEntity.cmdSerialize(): ByteArray {

    val buffer = ByteBuffer.allocate(cmdSize())
    buffer.put(ctrlEntity.cmdSerialize())
    buffer.order(ByteOrder.LITTLE_ENDIAN)
        .putFloat(thresholdDB)
        .putFloat(ratioNum)
        .putFloat(attack)
        .putInt(releaseTime)
        .putFloat(gain)
        .putFloat(knee)
        .putFloat(hold)
        .putFloat(range)

    return buffer.array()
}

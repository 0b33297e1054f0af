/*
 * Encodes the twelve levels as a fixed 24-byte little-endian block, one signed 16-bit value per
 * field, in the same order as the class declares them.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * 12 fields times 2 bytes each gives 24 bytes.
 */
fun HLSoundChainSpacialVU.cmdSize() = 12 * 2

fun HLSoundChainSpacialVU.cmdSerialize(): ByteArray {
    val buffer = ByteBuffer.allocate(cmdSize())
    // toShort keeps only the low 16 bits, so a value outside -32768..32767 wraps. For example,
    // 40000 becomes -25536.
    buffer.order(ByteOrder.LITTLE_ENDIAN)
        .putShort(delayInVuLeft.toShort())
        .putShort(delayInVuRight.toShort())
        .putShort(delayOutVuLeft.toShort())
        .putShort(delayOutVuRight.toShort())
        .putShort(hallInVuLeft.toShort())
        .putShort(hallInVuRight.toShort())
        .putShort(hallOutVuLeft.toShort())
        .putShort(hallOutVuRight.toShort())
        .putShort(roomInVuLeft.toShort())
        .putShort(roomInVuRight.toShort())
        .putShort(roomOutVuLeft.toShort())
        .putShort(roomOutVuRight.toShort())

    // The buffer was allocated at exactly cmdSize, so the whole backing array is the encoded
    // block.
    return buffer.array()
}

/*
 * Encodes an HLSoundChainBusVU into a fixed 40-byte little-endian array, writing its twenty fields
 * as 16-bit values in declaration order.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Twenty fields at two bytes each give 40 bytes, and cmdSerialize sizes its buffer with this
 * value.
 */
fun HLSoundChainBusVU.cmdSize(): Int {
    return 10 * 4
}

fun HLSoundChainBusVU.cmdSerialize(): ByteArray {
    val buffer = ByteBuffer.allocate(cmdSize())
    // toShort keeps only the low 16 bits, so 40000 is written as -25536, while the -187 defaults
    // fit unchanged.
    buffer.order(ByteOrder.LITTLE_ENDIAN)
        .putShort(compressInVuLeft.toShort())
        .putShort(compressInVuRight.toShort())
        .putShort(compressOutVuLeft.toShort())
        .putShort(compressOutVuRight.toShort())
        .putShort(eqInVuLeft.toShort())
        .putShort(eqInVuRight.toShort())
        .putShort(eqOutVuLeft.toShort())
        .putShort(eqOutVuRight.toShort())
        .putShort(distortionInVuLeft.toShort())
        .putShort(distortionInVuRight.toShort())
        .putShort(distortionOutVuLeft.toShort())
        .putShort(distortionOutVuRight.toShort())
        .putShort(mseqInVuLeft.toShort())
        .putShort(mseqInVuRight.toShort())
        .putShort(mseqOutVuLeft.toShort())
        .putShort(mseqOutVuRight.toShort())
        .putShort(limiterInVuLeft.toShort())
        .putShort(limiterInVuRight.toShort())
        .putShort(limiterOutVuLeft.toShort())
        .putShort(limiterOutVuRight.toShort())
    // The twenty puts fill all 40 bytes, so the whole backing array is returned.
    return buffer.array()
}

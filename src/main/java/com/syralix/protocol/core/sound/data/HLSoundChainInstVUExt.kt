/*
 * Packs the twelve VU readings of an HLSoundChainInstVU into a fixed 24-byte little-endian
 * payload, two bytes per field, in the same order the serializer reads them back.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HLSoundChainInstVU.cmdSize() = 24

fun HLSoundChainInstVU.cmdSerialize(): ByteArray {
    val bytes = ByteBuffer.allocate(cmdSize())
    // Each Int is narrowed by toShort to its low 16 bits, so 70000 is written as 4464.
    return bytes.order(ByteOrder.LITTLE_ENDIAN)
        .putShort(eq1VuIn.toShort())
        .putShort(eq1VuOut.toShort())
        .putShort(mtbdCompressVuIn.toShort())
        .putShort(mtbdCompressVuOut.toShort())
        .putShort(eq2VuIn.toShort())
        .putShort(eq2VuOut.toShort())
        .putShort(compVuIn.toShort())
        .putShort(compVuOut.toShort())
        .putShort(sideCompressVuIn.toShort())
        .putShort(sideCompressVuOut.toShort())
        .putShort(limiterVuIn.toShort())
        .putShort(limiterVuOut.toShort())
        .array()
}

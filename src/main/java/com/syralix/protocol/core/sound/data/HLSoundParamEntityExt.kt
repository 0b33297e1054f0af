/*
 * Packs the four header fields into one byte each, in field order, keeping only the low 8 bits of
 * each Int, so 300 becomes 44; cmdSize() gives the fixed length of 4 that the serializer skips.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HLSoundParamEntity.cmdSerialize(): ByteArray {
    return ByteBuffer.allocate(cmdSize()).order(ByteOrder.LITTLE_ENDIAN)
        .put(paramChange.toByte())
        .put(enable.toByte())
        .put(streamType.toByte())
        .put(algoIndex.toByte())
        .array()
}

fun HLSoundParamEntity.cmdSize(): Int {
    return 1 + 1 + 1 + 1
}

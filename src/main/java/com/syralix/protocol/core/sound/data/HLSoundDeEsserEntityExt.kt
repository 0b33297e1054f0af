/*
 * Encodes a de-esser as the bytes of its control block, followed by five floats.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HLSoundDeEsserEntity.cmdSize() = ctrlEntity.cmdSize() + 5 * 4

fun HLSoundDeEsserEntity.cmdSerialize(): ByteArray = ByteBuffer.allocate(cmdSize()).apply {
    put(ctrlEntity.cmdSerialize())
    // Little-endian order is set only after the control bytes are copied, so it applies to the
    // floats alone.
    order(ByteOrder.LITTLE_ENDIAN).putFloat(freqL).putFloat(freqH).putFloat(threshold)
        .putFloat(range).putFloat(outGain)
}.array()

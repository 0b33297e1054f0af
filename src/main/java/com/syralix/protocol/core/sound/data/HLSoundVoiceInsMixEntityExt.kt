/*
 * Packs the three mix flags into a 3-byte command, one byte each, 1 for true and 0 for false.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HLSoundVoiceInsMixEntity.cmdSerialize(): ByteArray {
    val buffer = ByteBuffer.allocate(cmdSize())
    // Byte order has no effect here because only single bytes are written.
    buffer.order(ByteOrder.LITTLE_ENDIAN)
        .put((if (voice1MixSwitch) 1.toByte() else 0.toByte()))
        .put((if (voice2MixSwitch) 1.toByte() else 0.toByte()))
        .put((if (insMixSwitch) 1.toByte() else 0.toByte()))
    return buffer.array()
}

fun HLSoundVoiceInsMixEntity.cmdSize(): Int = 3

/*
 * Writes txGain as one 4-byte little-endian int, so 1 becomes 01 00 00 00.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HLAudioUACMicGainSupEntity.cmdSize() = 4

fun HLAudioUACMicGainSupEntity.cmdSerialize(): ByteArray {
    val buffer = ByteBuffer.allocate(cmdSize())
    buffer.order(ByteOrder.LITTLE_ENDIAN)
        .putInt(txGain)
    return buffer.array()
}

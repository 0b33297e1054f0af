/*
 * Encodes isOff into a one-byte array. cmdSize supplies the buffer length that cmdSerialize then
 * fills exactly.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HLAudioSetMicLedOffEntity.cmdSerialize(): ByteArray {
    val buffer = ByteBuffer.allocate(this.cmdSize())
    buffer.order(ByteOrder.LITTLE_ENDIAN)
        .put(this.isOff)
    return buffer.array()
}

fun HLAudioSetMicLedOffEntity.cmdSize(): Int {
    return 1
}

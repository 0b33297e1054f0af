/*
 * Turns the entity into a one-byte array. cmdSize sets the buffer length, and cmdSerialize fills
 * that buffer exactly with isOpen.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HLAudioSetAutoPowerOffEntity.cmdSerialize(): ByteArray {
    val buffer = ByteBuffer.allocate(this.cmdSize())
    buffer.order(ByteOrder.LITTLE_ENDIAN)
        .put(this.isOpen)
    // array() returns the whole backing array, so its length always equals cmdSize.
    return buffer.array()
}

fun HLAudioSetAutoPowerOffEntity.cmdSize(): Int {
    return 1
}

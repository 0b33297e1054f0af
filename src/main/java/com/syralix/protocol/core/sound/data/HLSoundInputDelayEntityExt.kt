/*
 * Writes the control header bytes, then delayMs as a 4-byte little-endian float.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HLSoundInputDelayEntity.cmdSize(): Int {
    // A header of N bytes gives N + 4.
    return this.ctrlEntity.cmdSize() + 4
}

fun HLSoundInputDelayEntity.cmdSerialize(): ByteArray {
    val buffer = ByteBuffer.allocate(this.cmdSize())
    buffer.put(this.ctrlEntity.cmdSerialize())
    buffer.order(ByteOrder.LITTLE_ENDIAN)
        .putFloat(this.delayMs)//4
    return buffer.array()
}

/*
 * Writes isLock as the only byte of a payload whose length of one comes from cmdSize.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HLAudioSetKeyLockEntity.cmdSerialize(): ByteArray {
    val buffer = ByteBuffer.allocate(this.cmdSize())
    buffer.order(ByteOrder.LITTLE_ENDIAN).put(this.isLock)
    return buffer.array()
}

fun HLAudioSetKeyLockEntity.cmdSize(): Int {
    return 1
}

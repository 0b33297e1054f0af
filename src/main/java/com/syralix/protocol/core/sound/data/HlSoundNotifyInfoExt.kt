/*
 * Encodes the notification setting as one count byte followed by the serialized entries.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Only the first cmdNum entries count; take returns the whole list if cmdNum is larger and throws
 * if it is negative.
 */
fun HlSoundNotifyInfo.cmdSize(): Int = 1 + notifyCmdInfo.take(cmdNum).sumOf { it.cmdSize() }

fun HlSoundNotifyInfo.cmdSerialize(): ByteArray {
    val buffer = ByteBuffer.allocate(this.cmdSize())
    buffer.order(ByteOrder.LITTLE_ENDIAN)
    buffer.put(cmdNum.toByte())
    this.notifyCmdInfo.take(cmdNum).forEach {
        buffer.put(it.cmdSerialize())
    }
    return buffer.array()
}

/*
 * Writes the entity as a one-byte payload holding deviceId, with cmdSize fixing that length for
 * the buffer.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HLStatusVersionEntity.cmdSerialize(): ByteArray {
    val allocate = ByteBuffer.allocate(cmdSize())
    allocate.order(ByteOrder.LITTLE_ENDIAN)
        .put(deviceId)
    return allocate.array()
}

fun HLStatusVersionEntity.cmdSize(): Int{
    return 1
}

/*
 * Encodes the suspend time as a single-byte frame.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HLOtaTranSuspendEntity.cmdSerialize(): ByteArray {
    val buffer = ByteBuffer.allocate(cmdSize())
    buffer.order(ByteOrder.LITTLE_ENDIAN)
        .put(this.time.toByte())
    return buffer.array()
}

fun HLOtaTranSuspendEntity.cmdSize(): Int {
    return 1
}

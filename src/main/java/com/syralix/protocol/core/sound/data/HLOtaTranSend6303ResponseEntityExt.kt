package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * The frame is one status byte, 0 on success and 1 otherwise.
 */
fun HLOtaTranSend6303ResponseEntity.cmdSerialize(): ByteArray {
    val buffer = ByteBuffer.allocate(cmdSize())
    // the status byte is written as 0 on success and 1 otherwise
    buffer.order(ByteOrder.LITTLE_ENDIAN)
        .put((if (this.isSuc) 0 else 1).toByte())
    return buffer.array()
}

fun HLOtaTranSend6303ResponseEntity.cmdSize(): Int {
    return 1
}

package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * isSuc does not change the output, and the frame is one byte long.
 */
fun HLOtaTranSend6303ResponseEntity.cmdSerialize(): ByteArray {
    val buffer = ByteBuffer.allocate(cmdSize())
    // the status byte is always written as 0
    buffer.order(ByteOrder.LITTLE_ENDIAN)
        .put(this.isSuc.run { 0 }.toByte())
    return buffer.array()
}

fun HLOtaTranSend6303ResponseEntity.cmdSize(): Int {
    return 1
}

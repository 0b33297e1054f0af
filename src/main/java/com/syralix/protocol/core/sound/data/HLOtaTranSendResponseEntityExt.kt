package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Status byte comes first, then pkgSeq at offset 1, e.g. pkgSeq 2 gives 00 02 00 00 00.
 */
fun HLOtaTranSendResponseEntity.cmdSerialize(): ByteArray {
    val buffer = ByteBuffer.allocate(cmdSize())
    // the status byte is written as 0 on success and 1 otherwise
    buffer.order(ByteOrder.LITTLE_ENDIAN)
        .put((if (this.isSuc) 0 else 1).toByte())
        .putInt(this.pkgSeq)
    return buffer.array()
}

fun HLOtaTranSendResponseEntity.cmdSize(): Int {
    return 5
}

/*
 * Encodes the entity as a one-byte array holding isSuccess; byte order has no effect on a single
 * byte.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HLBtInqCompleteEntity.cmdSize(): Int {
    return 1
}

fun HLBtInqCompleteEntity.cmdSerialize(): ByteArray {
    val buffer = ByteBuffer.allocate(cmdSize())

    // byte isSuccess
    buffer.order(ByteOrder.LITTLE_ENDIAN)
        .put(isSuccess)

    return buffer.array()
}

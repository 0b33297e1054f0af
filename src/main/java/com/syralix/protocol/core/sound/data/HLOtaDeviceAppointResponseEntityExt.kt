/*
 * Serializes the response entity into a one-byte array.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HLOtaDeviceAppointResponseEntity.cmdSerialize(): ByteArray {
    // Only the low 8 bits of responseResult survive, and byte order has no effect on a single
    // byte.
    val byteBuffer = ByteBuffer.allocate(cmdSize())
    return byteBuffer
        .order(ByteOrder.LITTLE_ENDIAN)
        .put(responseResult.toByte())
        .array()
}

fun HLOtaDeviceAppointResponseEntity.cmdSize(): Int = 1

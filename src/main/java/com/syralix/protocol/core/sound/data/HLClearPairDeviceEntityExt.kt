/*
 * Encodes the entity as a single byte holding deviceId; byte order has no effect on one byte.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HLClearPairDeviceEntity.cmdSerialize(): ByteArray {
    val byteBuffer = ByteBuffer.allocate(cmdSize())
    byteBuffer.order(ByteOrder.LITTLE_ENDIAN)
        .put(deviceId)
    return byteBuffer.array()
}

fun HLClearPairDeviceEntity.cmdSize(): Int {
    return 1
}

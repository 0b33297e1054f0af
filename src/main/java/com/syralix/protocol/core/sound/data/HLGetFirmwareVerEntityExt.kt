/*
 * Encodes the request as its single device mode byte, so the byte order setting has no effect.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HLGetFirmwareVerEntity.cmdSerialize(): ByteArray {
    val buffer = ByteBuffer.allocate(this.cmdSize())
    buffer.order(ByteOrder.LITTLE_ENDIAN).put(this.deviceMode)
    return buffer.array()
}


fun HLGetFirmwareVerEntity.cmdSize(): Int {
    return 1
}

/*
 * Takes the first byte as the device mode; later bytes are ignored, and an empty array throws.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLGetFirmwareVerEntitySerializer {
    fun deserialize(bytes: ByteArray): HLGetFirmwareVerEntity {
        var buffer = ByteBuffer.wrap(bytes)
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        return HLGetFirmwareVerEntity(buffer.get())
    }
}

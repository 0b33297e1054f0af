/*
 * Decodes deviceType from byte 0 and devicePosition from byte 1, the order
 * HLGetInfoAllEntity.cmdSerialize writes them.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLGetInfoAllEntitySerializer {

    fun deserialize(bytes: ByteArray): HLGetInfoAllEntity {
        // Fewer than two bytes throws BufferUnderflowException; extra bytes are ignored.
        val buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
        val deviceType = buffer.get()
        val devicePosition = buffer.get()

        return HLGetInfoAllEntity(deviceType, devicePosition)
    }
}

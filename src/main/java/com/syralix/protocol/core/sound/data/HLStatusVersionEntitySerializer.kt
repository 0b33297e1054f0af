/*
 * Rebuilds an HLStatusVersionEntity from the first byte of the input, ignoring any bytes after it.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLStatusVersionEntitySerializer {
    fun deserialize(bytes: ByteArray): HLStatusVersionEntity{
        val byteBuffer = ByteBuffer.wrap(bytes)
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN)
        // An empty array makes get throw BufferUnderflowException.
        val deviceType = byteBuffer.get()
        return HLStatusVersionEntity(deviceType)
    }
}

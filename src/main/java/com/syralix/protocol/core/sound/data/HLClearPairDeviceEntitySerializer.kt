/*
 * Reads the first byte as deviceId, reversing cmdSerialize. An empty array throws
 * BufferUnderflowException, and extra bytes are ignored.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLClearPairDeviceEntitySerializer {
    fun deserialize(bytes: ByteArray): HLClearPairDeviceEntity {
        val byteBuffer = ByteBuffer.wrap(bytes)
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN)
        val val1 = byteBuffer.get()
        return HLClearPairDeviceEntity(
            deviceId = val1
        )
    }
}

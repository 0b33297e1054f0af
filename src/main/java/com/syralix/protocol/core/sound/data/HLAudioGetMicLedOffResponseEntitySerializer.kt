/*
 * Reads isOff from the first byte of the input and ignores any later bytes. An empty array throws
 * BufferUnderflowException from ByteBuffer.get.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

internal object HLAudioGetMicLedOffResponseEntitySerializer {
    fun deserialize(bytes: ByteArray): HLAudioGetMicLedOffResponseEntity {
        val buffer = ByteBuffer.wrap(bytes)
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        return HLAudioGetMicLedOffResponseEntity(
            isOff = buffer.get()
        )

    }
}

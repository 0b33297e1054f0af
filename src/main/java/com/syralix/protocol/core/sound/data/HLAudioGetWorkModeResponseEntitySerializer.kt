/*
 * Reads workMode from the first byte of the input and ignores any extra bytes. An empty array
 * makes ByteBuffer.get throw BufferUnderflowException.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLAudioGetWorkModeResponseEntitySerializer {
    fun deserialize(bytes: ByteArray): HLAudioGetWorkModeResponseEntity {
        val buffer = ByteBuffer.wrap(bytes)
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        return HLAudioGetWorkModeResponseEntity(
            workMode = buffer.get()
        )
    }
}

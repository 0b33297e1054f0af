/*
 * Turns a received array into the entity by taking its first byte as isOff.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLAudioSetMicLedOffEntitySerializer {
    fun deserialize(bytes: ByteArray): HLAudioSetMicLedOffEntity {
        val buffer = ByteBuffer.wrap(bytes)
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        // Throws BufferUnderflowException on an empty array, and any later bytes are ignored.
        val isOff : Byte = buffer.get()
        return HLAudioSetMicLedOffEntity(isOff)
    }
}

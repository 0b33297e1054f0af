/*
 * Rebuilds the entity from a received array by taking its first byte as isOpen, the reverse of
 * cmdSerialize.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLAudioSetAutoPowerOffEntitySerializer {
    fun deserialize(bytes: ByteArray): HLAudioSetAutoPowerOffEntity {
        val buffer = ByteBuffer.wrap(bytes)
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        // An empty array throws BufferUnderflowException, and any bytes after the first are
        // ignored.
        val isOpen : Byte = buffer.get()
        return HLAudioSetAutoPowerOffEntity(isOpen)
    }
}

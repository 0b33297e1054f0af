/*
 * Rebuilds a key-lock reply from only the first byte and ignores any extra bytes. An empty array
 * makes ByteBuffer.get throw BufferUnderflowException.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLAudioGetKeyLockResponseEntitySerializer {
    fun deserialize(bytes: ByteArray): HLAudioGetKeyLockResponseEntity {
        val buffer = ByteBuffer.wrap(bytes)
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        return HLAudioGetKeyLockResponseEntity(
            isLock = buffer.get()
        )
    }
}

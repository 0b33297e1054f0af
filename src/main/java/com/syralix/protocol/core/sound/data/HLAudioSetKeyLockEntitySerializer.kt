/*
 * Reads isLock from the first byte of the array, reversing cmdSerialize.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLAudioSetKeyLockEntitySerializer {
    fun deserialize(bytes: ByteArray): HLAudioSetKeyLockEntity {
        val buffer = ByteBuffer.wrap(bytes)
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        // An empty array throws BufferUnderflowException, and any bytes after the first are
        // ignored.
        val isLock : Byte = buffer.get()
        return HLAudioSetKeyLockEntity(isLock)
    }

}

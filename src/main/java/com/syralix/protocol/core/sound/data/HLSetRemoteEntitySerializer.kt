/*
 * Inverse of cmdSerialize: reads muteTrackId from the first four bytes, little-endian; fewer than
 * four bytes throws BufferUnderflowException.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLSetRemoteEntitySerializer {
    fun deserialize(bytes: ByteArray): HLSetRemoteEntity {
        val buffer = ByteBuffer.wrap(bytes).apply {
            order(ByteOrder.LITTLE_ENDIAN)
        }
        return HLSetRemoteEntity().apply {
            muteTrackId = buffer.int
        }

    }
}

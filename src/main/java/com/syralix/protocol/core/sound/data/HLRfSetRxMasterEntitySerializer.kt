/*
 * Inverse of cmdSerialize: reads deviceIndex from the first byte; later bytes are ignored, and an
 * empty array throws BufferUnderflowException.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLRfSetRxMasterEntitySerializer {
    fun deserialize(bytes: ByteArray): HLRfSetRxMasterEntity {
        val buffer = ByteBuffer.wrap(bytes).apply {
            order(ByteOrder.LITTLE_ENDIAN)
        }
        return HLRfSetRxMasterEntity().apply {
            deviceIndex = buffer.get()
        }

    }
}

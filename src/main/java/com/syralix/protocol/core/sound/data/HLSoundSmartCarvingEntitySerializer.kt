/*
 * Decodes a little-endian byte array into an HLSoundSmartCarvingEntity: the leading bytes are
 * parsed by HLSoundParamEntitySerializer, and seven floats follow that entity.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

internal object HLSoundSmartCarvingEntitySerializer {

    fun deserialize(bytes: ByteArray): HLSoundSmartCarvingEntity {
        val buffer = ByteBuffer.wrap(bytes).apply {
            order(ByteOrder.LITTLE_ENDIAN)
        }
        val cursor = buffer.position()
        val entityBytes = ByteArray(buffer.remaining())
        buffer[entityBytes]
        val entity = HLSoundParamEntitySerializer.deserialize(entityBytes)
        // Copying every remaining byte moved the position to the end, so it is reset to just past
        // the embedded entity, whose length comes from cmdSize().
        buffer.position(cursor + entity.cmdSize())

        // Each float read takes four bytes and throws BufferUnderflowException if fewer remain.
        val val1 = buffer.float
        val val2 = buffer.float
        val val3 = buffer.float
        val val4 = buffer.float
        val val5 = buffer.float
        val val6 = buffer.float
        val val7 = buffer.float

        return HLSoundSmartCarvingEntity(
            entity,
            val1,
            val2,
            val3,
            val4,
            val5,
            val6,
            val7
        )
    }
}

/*
 * Builds an HLOtaTranSuspendEntity from a payload's first byte, sign-extended to Int (0xFF gives
 * -1); later bytes are ignored.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLOtaTranSuspendEntitySerializer {
    fun deserialize(bytes: ByteArray): HLOtaTranSuspendEntity {
        val buffer = ByteBuffer.wrap(bytes).apply {
            order(ByteOrder.LITTLE_ENDIAN)
        }
        return HLOtaTranSuspendEntity(buffer.get().toInt())

    }
}

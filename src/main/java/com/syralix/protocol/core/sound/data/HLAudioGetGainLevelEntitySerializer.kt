/*
 * Rebuilds a gain-level entity from the first byte of a received array; an empty array throws
 * BufferUnderflowException.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLAudioGetGainLevelEntitySerializer {
    fun deserialize(bytes: ByteArray): HLAudioGetGainLevelEntity {
        val buffer = ByteBuffer.wrap(bytes)
        return buffer.order(ByteOrder.LITTLE_ENDIAN).run { val deviceId = get()
            HLAudioGetGainLevelEntity(deviceId)
        }
    }
}

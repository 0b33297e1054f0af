/*
 * Rebuilds an HLMonitorControlEntity from the byte layout cmdSerialize writes: three little-endian
 * ints, then the effect config.
 */
package com.syralix.protocol.core.sound.data

import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLMonitorControlEntitySerializer {

    fun deserialize(bytes: ByteArray): HLMonitorControlEntity {
        val buffer = ByteBuffer.wrap(bytes)
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        // Only the value 1 reads as enabled; any other int gives false.
        val monitorEnable: Boolean = buffer.int == 1
        val chain: Int = buffer.int
        val type: Int = buffer.int

        // The effect deserializer gets every remaining byte, then the position is reset to just
        // past the bytes its cmdSize accounts for.
        val offset = buffer.position()
        val remaining = ByteArray(buffer.remaining())
        buffer.get(remaining)
        val effectType = HLMonitorEffectConfigEntitySerializer.deserialize(remaining)
        (buffer as Buffer).position(offset + effectType.cmdSize())

        return HLMonitorControlEntity(
          monitorEnable = monitorEnable,
          chain = chain,
          type = type,
          effectType = effectType)
    }
}

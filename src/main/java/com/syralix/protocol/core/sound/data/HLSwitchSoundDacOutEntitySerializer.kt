/*
 * Decodes a one-byte limiter payload, where only exactly 1 means on; an empty array throws
 * BufferUnderflowException.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLSwitchSoundDacOutEntitySerializer {
    fun deserialize(bytes: ByteArray): HLSwitchSoundDacOutEntity {
        val byteBuffer = ByteBuffer.wrap(bytes)
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN)
        return HLSwitchSoundDacOutEntity(
            limiterSwitch = byteBuffer.get().toInt() == 1,
        )
    }
}

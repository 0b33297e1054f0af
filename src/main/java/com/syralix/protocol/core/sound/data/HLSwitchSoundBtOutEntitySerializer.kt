/*
 * Reads the one-byte limiter payload back into an HLSwitchSoundBtOutEntity.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLSwitchSoundBtOutEntitySerializer {
    fun deserialize(bytes: ByteArray): HLSwitchSoundBtOutEntity {
        val byteBuffer = ByteBuffer.wrap(bytes)
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN)
        // Only a byte of exactly 1 means on, any other value means off, and an empty array throws
        // BufferUnderflowException.
        return HLSwitchSoundBtOutEntity(
            limiterSwitch = byteBuffer.get().toInt() == 1,
        )
    }
}

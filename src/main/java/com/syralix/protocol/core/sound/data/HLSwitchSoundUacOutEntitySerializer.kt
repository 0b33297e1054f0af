/*
 * Decodes the two bytes written by cmdSerialize, lufs then limiter, back into
 * HLSwitchSoundUacOutEntity.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLSwitchSoundUacOutEntitySerializer {
    fun deserialize(bytes: ByteArray): HLSwitchSoundUacOutEntity {
        val buffer = ByteBuffer.wrap(bytes)
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        // Any byte other than 1 reads as false, and a one-byte array throws
        // BufferUnderflowException.
        val lufsSwitch: Boolean = buffer.get().toInt() == 1
        val limiterSwitch: Boolean = buffer.get().toInt() == 1

        return HLSwitchSoundUacOutEntity(
            lufsSwitch,
            limiterSwitch
        )
    }
}

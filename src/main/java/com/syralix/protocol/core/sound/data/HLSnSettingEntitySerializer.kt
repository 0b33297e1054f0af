/*
 * Reverses cmdSerialize: reads the length byte, then the 11-byte serial slot, keeping the bytes
 * before the first zero as the serial string.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLSnSettingEntitySerializer {

    fun deserialize(bytes: ByteArray): HLSnSettingEntity {
        val buffer = ByteBuffer.wrap(bytes)
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        val length = buffer.get().toInt()
        var snBytes = ByteArray(11)
        // Fewer than 12 input bytes throw BufferUnderflowException.
        buffer.get(snBytes)

        var realSNBytes = snBytes.takeWhile { it != 0x00.toByte() }.toByteArray()
        val sn = String(realSNBytes)

        return HLSnSettingEntity(length = length, sn = sn)
    }
}

/*
 * Decodes an HLSoundHpfEntity by letting the control-block deserializer read its prefix, then
 * reading the two cutoff bytes that follow it.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLSoundHpfEntitySerializer {

    fun deserialize(bytes: ByteArray): HLSoundHpfEntity {
        val buffer = ByteBuffer.wrap(bytes)
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        val index = buffer.position()
        val leftByteArray = ByteArray(buffer.remaining())
        buffer.get(leftByteArray)
        return HLSoundHpfEntity(
            HLSoundParamEntitySerializer.deserialize(leftByteArray).also {
                // get(leftByteArray) left the buffer at its end; jumping past the control block's
                // size (say N) puts the vocal cutoff at offset N and the instrument cutoff at N+1.
                buffer.position(index + it.cmdSize())

            },
            buffer.get().toInt(),
            buffer.get().toInt()
        )
    }
}

/*
 * Decodes a little-endian byte array into the combined novice-and-professional entity by passing
 * the whole array to the professional-mode decoder. Only the professional field is built from the
 * bytes.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLAudioNoviceAndProfessionalMusicStyleEntitySerializer {
    fun deserialize(bytes: ByteArray): HLAudioNoviceAndProfessionalMusicStyleEntity {
        val buffer = ByteBuffer.wrap(bytes)
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        val startPos = buffer.position()
        val remainingBytes = ByteArray(buffer.remaining())
        buffer.get(remainingBytes)
        val entity =
            HLAudioProfessionalMusicStyleEntitySerializer.deserialize(remainingBytes)
        // Moves the cursor past the bytes the professional entity reports as its size; nothing
        // further is read from the buffer.
        buffer.position(startPos + entity.cmdSize())
        return HLAudioNoviceAndProfessionalMusicStyleEntity(professionalMode = entity)
    }
}

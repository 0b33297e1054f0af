/*
 * Decodes little-endian bytes into the V2 combined style by giving the whole array to the V2
 * professional decoder. The novice part keeps its default, because no bytes are read for it.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLAudioNoviceAndProfessionalMusicStyleEntityV2Serializer {
    fun deserialize(bytes: ByteArray): HLAudioNoviceAndProfessionalMusicStyleEntityV2 {
        val buffer = ByteBuffer.wrap(bytes)
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        val startPos = buffer.position()
        val remainingBytes = ByteArray(buffer.remaining())
        buffer.get(remainingBytes)
        val entity =
            HLAudioProfessionalMusicStyleEntityV2Serializer.deserialize(
                remainingBytes
            )
        // Skips past the bytes the professional entity reports as its size; the buffer is not read
        // again.
        buffer.position(startPos + entity.cmdSize())
        return HLAudioNoviceAndProfessionalMusicStyleEntityV2(professionalMode = entity)
    }
}

/*
 * Builds an HLAudioRemoteEntity from little-endian bytes.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

internal object HLAudioRemoteEntitySerializer {
    fun deserialize(bytes: ByteArray): HLAudioRemoteEntity =
        ByteBuffer.wrap(bytes).apply {
            order(ByteOrder.LITTLE_ENDIAN)
        }.run {
            // Reads a signed byte, so 0xFF yields -1. Only this byte is read; styleButtons always
            // comes back empty.
            val muteTrackId = get().toInt()
            val styleButtons = listOf<HLAudioMusicEntity>()
            HLAudioRemoteEntity(
                muteTrackId,
                styleButtons
            )
        }
}

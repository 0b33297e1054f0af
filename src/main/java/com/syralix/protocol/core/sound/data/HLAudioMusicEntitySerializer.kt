/*
 * Reads the 114-byte layout that cmdSerialize writes: 23 bytes of musicId, then 91 bytes of
 * musicName. Each field is cut at its first zero byte and decoded as UTF-8. Shorter input throws
 * BufferUnderflowException.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

internal object HLAudioMusicEntitySerializer {
    fun deserialize(bytes: ByteArray): HLAudioMusicEntity {
        // Read musicId (fixed 23 bytes, zero-padded)
        val buffer = ByteBuffer.wrap(bytes).apply { order(ByteOrder.LITTLE_ENDIAN) }
        val musicIdBytes = ByteArray(23)
        buffer.get(musicIdBytes)
        // A slot with no zero byte is decoded whole. Any bytes after an embedded zero are dropped.
        val musicId = String(musicIdBytes.takeWhile { it != 0.toByte() }.toByteArray(), Charsets.UTF_8)

        // Read musicName (fixed 91 bytes, zero-padded)
        val musicNameBytes = ByteArray(91)
        buffer.get(musicNameBytes)
        val musicName = String(musicNameBytes.takeWhile { it != 0.toByte() }.toByteArray(), Charsets.UTF_8)

        return HLAudioMusicEntity().apply {
            this.musicId = musicId
            this.musicName = musicName
        }
    }
}

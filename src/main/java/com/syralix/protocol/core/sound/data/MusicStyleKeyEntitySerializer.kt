/*
 * Reads the first four bytes as a little-endian Int and ignores any extra bytes. Fewer than four
 * bytes throw BufferUnderflowException.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object MusicStyleKeyEntitySerializer {
    fun deserialize(bytes: ByteArray): MusicStyleKeyEntity {
        val currentMusicStyleKey = ByteBuffer.wrap(bytes)
            .order(ByteOrder.LITTLE_ENDIAN)
            .int
        return MusicStyleKeyEntity(currentMusicStyleKey)
    }
}

/*
 * Packs HLAudioMusicEntity into a 114-byte command: musicId in 23 bytes, then musicName in 91,
 * both UTF-8. Each field is cut when too long and zero-padded when short. cmdSize must match these
 * widths.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer

internal fun HLAudioMusicEntity.cmdSerialize(): ByteArray {
    val buffer = ByteBuffer.allocate(this.cmdSize())
    val musicIdBytes = musicId.toByteArray(Charsets.UTF_8)
    if (musicIdBytes.size >= 23) {
        buffer.put(musicIdBytes, 0, 23)
    } else {
        buffer.put(musicIdBytes)
        // A 10-byte id gets 13 zero bytes after it.
        val padding = 23 - musicIdBytes.size
        for (i in 0 until padding) {
            buffer.put(0)
        }
    }

    val musicNameBytes = musicName.toByteArray(Charsets.UTF_8)
    if (musicNameBytes.size >= 91) {
        buffer.put(musicNameBytes, 0, 91)
    } else {
        buffer.put(musicNameBytes)
        val padding = 91 - musicNameBytes.size
        for (i in 0 until padding) {
            buffer.put(0)
        }
    }
    return buffer.array()
}

internal fun HLAudioMusicEntity.cmdSize(): Int = 114 // 23 + 91

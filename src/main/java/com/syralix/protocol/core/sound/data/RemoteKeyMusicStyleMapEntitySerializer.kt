/*
 * Reads a remote-key binding in the order cmdSerialize writes it, handing each nested reader all
 * remaining bytes.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object RemoteKeyMusicStyleMapEntitySerializer {

    fun deserialize(byteArray: ByteArray): RemoteKeyMusicStyleMapEntity {
        val buffer = ByteBuffer.wrap(byteArray)
        buffer.order(ByteOrder.LITTLE_ENDIAN)

        // Widening the signed byte gives a value in -128..127.
        val remoteKeyId = buffer.get().toInt()

        var curPosition = buffer.position()
        val musicStyleInfo = HLAudioMusicEntitySerializer.deserialize(ByteArray(buffer.remaining()).apply {
            buffer.get(this)
        }).also {
            // Rewind from the end of the consumed tail to just after the info entry, so the style
            // data starts there.
            buffer.position(curPosition+it.cmdSize())
        }

        curPosition = buffer.position()
        val musicStyleData = HLAudioNoviceAndProfessionalMusicStyleEntitySerializer.deserialize(ByteArray(buffer.remaining()).apply {
            buffer.get(this)
        }).also {
            buffer.position(curPosition+it.cmdSize())
        }
        return RemoteKeyMusicStyleMapEntity(
            remoteKeyId = remoteKeyId,
            musicStyleInfo = musicStyleInfo,
            musicStyleData = musicStyleData
        )
    }
}

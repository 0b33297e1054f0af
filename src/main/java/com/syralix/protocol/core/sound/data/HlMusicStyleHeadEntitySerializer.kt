/*
 * Reads the 147-byte block written by cmdSerialize back into a header, taking 23, 91 and 33 bytes
 * in that order.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HlMusicStyleHeadEntitySerializer {
    fun deserialize(bytes: ByteArray): HlMusicStyleHeadEntity {
        // Input shorter than 147 bytes throws BufferUnderflowException, and any trailing bytes are
        // ignored.
        val buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)

        // Read musicStyleId (String, 23 bytes)
        val musicStyleIdBytes = ByteArray(23)
        buffer.get(musicStyleIdBytes) // Read exactly 23 bytes
        // Keeps the bytes up to the first zero and decodes them with the platform default charset;
        // a full 23-byte field with no zero is used whole.
        val musicStyleId = String(musicStyleIdBytes.takeWhile { it != 0.toByte() }.toByteArray())

        // Read musicStyleName (String, 91 bytes)
        val musicStyleNameBytes = ByteArray(91)
        buffer.get(musicStyleNameBytes) // Read exactly 91 bytes
        val musicStyleName =
            String(musicStyleNameBytes.takeWhile { it != 0.toByte() }.toByteArray())

        // Read userIdMd5 (String, 33 bytes)
        val userIdMd5Bytes = ByteArray(33)
        buffer.get(userIdMd5Bytes) // Read exactly 33 bytes
        val userIdMd5 = String(userIdMd5Bytes.takeWhile { it != 0.toByte() }.toByteArray())

        return HlMusicStyleHeadEntity(
            musicStyleId = musicStyleId,
            musicStyleName = musicStyleName,
            userIdMd5 = userIdMd5,
        )
    }
}

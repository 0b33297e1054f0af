/*
 * Rebuilds an HLSideCompressInputSelEntity from a little-endian byte array holding three
 * consecutive 32-bit ints, in the order instChannel, accSideCompressChannel,
 * prebusSideCompressChannel. Bytes after the first 12 are ignored, and fewer than 12 bytes make
 * ByteBuffer throw BufferUnderflowException.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLSideCompressInputSelEntitySerializer {
    fun deserialize(bytes: ByteArray): HLSideCompressInputSelEntity {
        val byteBuffer = ByteBuffer.wrap(bytes)
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN)

        // Deserialize first field
        val instChannel = byteBuffer.int

        // Deserialize second field
        val accSideCompressChannel =  byteBuffer.int

        // Deserialize third field
        val prebusSideCompressChannel =  byteBuffer.int

        return HLSideCompressInputSelEntity(
            instChannel,
            accSideCompressChannel,
            prebusSideCompressChannel
        )
    }
}

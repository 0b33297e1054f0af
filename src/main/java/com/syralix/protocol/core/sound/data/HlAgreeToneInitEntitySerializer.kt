/*
 * Rebuilds a HlAgreeToneInitEntity from the 5-byte little-endian layout written by cmdSerialize.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HlAgreeToneInitEntitySerializer {

    public fun deserialize(bytes: ByteArray): HlAgreeToneInitEntity {
        val byteBuffer: ByteBuffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
        // The byte is read signed, so 0x80 gives toneId -128.
        val toneId = byteBuffer.get().toInt()
        val fileSize = byteBuffer.int
        return HlAgreeToneInitEntity(toneId,fileSize)
    }

}

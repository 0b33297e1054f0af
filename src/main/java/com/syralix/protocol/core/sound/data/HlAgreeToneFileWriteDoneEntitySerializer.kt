/*
 * Rebuilds a HlAgreeToneFileWriteDoneEntity from the 3-byte layout written by cmdSerialize.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HlAgreeToneFileWriteDoneEntitySerializer {

    public fun deserialize(bytes: ByteArray): HlAgreeToneFileWriteDoneEntity {
        val byteBuffer: ByteBuffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
        // Both reads are signed: byte 0xFF gives -1, and fewer than 3 bytes throws
        // BufferUnderflowException.
        val toneId = byteBuffer.get().toInt()
        val crc16 = byteBuffer.short.toInt()
        return HlAgreeToneFileWriteDoneEntity(toneId,crc16)
    }

}

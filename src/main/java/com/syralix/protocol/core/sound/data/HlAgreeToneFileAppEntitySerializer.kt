/*
 * Decodes a 113-byte record into three strings, each cut at its first zero byte and decoded as
 * UTF-8.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HlAgreeToneFileAppEntitySerializer {

    /**
     * Fixed-width, zero-terminated UTF-8 fields: id (23 bytes), category (45 bytes), name (45 bytes).
     */
    fun deserialize(bytes : ByteArray): HlAgreeToneFileAppEntity {
        val byteBuffer: ByteBuffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
        val idBytes = ByteArray(23)
        byteBuffer.get(idBytes)
        // Bytes 'A','B',0,… give "AB"; a field with no zero keeps all its bytes, and input shorter
        // than 113 bytes throws BufferUnderflowException.
        var id = idBytes.takeWhile { it != 0.toByte() }.toByteArray().toString(Charsets.UTF_8)
        val categoryBytes = ByteArray(45)
        byteBuffer.get(categoryBytes)
        val category = categoryBytes.takeWhile { it != 0.toByte() }.toByteArray().toString(Charsets.UTF_8)
        val nameBytes = ByteArray(45)
        byteBuffer.get(nameBytes)
        val name = nameBytes.takeWhile { it != 0.toByte() }.toByteArray().toString(Charsets.UTF_8)
        return HlAgreeToneFileAppEntity(id,category,name)
    }

}

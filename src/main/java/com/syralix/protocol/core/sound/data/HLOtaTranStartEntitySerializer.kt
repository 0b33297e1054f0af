/*
 * Decodes the twelve-byte transfer-start frame in the field order the serializer writes.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLOtaTranStartEntitySerializer {
    fun deserialize(bytes: ByteArray): HLOtaTranStartEntity {
        val buffer = ByteBuffer.wrap(bytes)
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        // Named arguments are evaluated in source order, so each getInt takes the next four bytes.
        return HLOtaTranStartEntity(
            firmwareSize = buffer.getInt(),
            packageSize = buffer.getInt(),
            firmwareCrc = buffer.getInt()
        )
    }
}

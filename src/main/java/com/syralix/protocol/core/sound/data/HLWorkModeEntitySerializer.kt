/*
 * Decodes HLWorkModeEntity from bytes: the first four as a little-endian int; fewer bytes throw
 * BufferUnderflowException.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLWorkModeEntitySerializer {
    fun deserialize(bytes: ByteArray): HLWorkModeEntity {
        val wrap = ByteBuffer.wrap(bytes)
        wrap.order(ByteOrder.LITTLE_ENDIAN)
        val workMode = wrap.getInt()
        return HLWorkModeEntity(
            workMode = workMode
        )
    }
}

/*
 * Reads five bytes back in the same order cmdSerialize writes them; later bytes are ignored.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLSettingInfoResponseEntitySerializer {
    fun deserialize(bytes: ByteArray): HLSettingInfoResponseEntity {
        val buffer = ByteBuffer.wrap(bytes).apply {
            order(ByteOrder.LITTLE_ENDIAN)
        }
        return HLSettingInfoResponseEntity().apply {
            // Inputs shorter than five bytes throw BufferUnderflowException before any entity is
            // returned.
            isSuccess = buffer.get()
            sampling = buffer.get()
            outSound = buffer.get()
            micLock = buffer.get()
            micAutoExit = buffer.get()
        }

    }
}

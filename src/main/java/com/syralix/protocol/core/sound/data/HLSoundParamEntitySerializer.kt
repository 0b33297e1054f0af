/*
 * Decodes a sound-parameter payload into HLSoundParamEntity, reading one signed byte each for
 * paramChange, enable, streamType and algoIndex, in that order.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLSoundParamEntitySerializer {

    fun deserialize(bytes: ByteArray): HLSoundParamEntity {
        val byteBuffer = ByteBuffer.wrap(bytes)
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN)
        // Fewer than four bytes makes get() throw BufferUnderflowException, and extra bytes are
        // ignored. Each byte is signed, so 0xFF becomes -1.
        return HLSoundParamEntity(
            paramChange = byteBuffer.get().toInt(),
            enable = byteBuffer.get().toInt(),
            streamType = byteBuffer.get().toInt(),
            algoIndex = byteBuffer.get().toInt()
        )
    }
}

/*
 * Decodes HLSoundDistortionEntity from little-endian bytes. HLSoundParamEntitySerializer parses
 * the control block from a copy of the whole input, and six 4-byte floats follow in argument
 * order.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLSoundDistortionEntitySerializer {
    fun deserialize(bytes: ByteArray): HLSoundDistortionEntity {
        val byteBuffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
        val startPosition = byteBuffer.position()
        val remainingArray = ByteArray(byteBuffer.remaining())
        byteBuffer.get(remainingArray)
        val ctrlEntity = HLSoundParamEntitySerializer.deserialize(remainingArray)
        // Copying moved the position to the end, so it is reset to start plus
        // ctrlEntity.cmdSize(), where the floats begin.
        byteBuffer.position(startPosition + ctrlEntity.cmdSize())
        // Needs 24 bytes after the control block, or getFloat throws BufferUnderflowException.
        return HLSoundDistortionEntity(
            ctrlEntity = ctrlEntity,
            inputGain = byteBuffer.float,
            outGain = byteBuffer.float,
            gru1Gain = byteBuffer.float,
            gru2Gain = byteBuffer.float,
            expGain = byteBuffer.float,
            valveGain = byteBuffer.float
        )
    }
}

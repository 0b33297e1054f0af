/*
 * Decodes a delay command. It parses the control block from the whole array, then reads four
 * little-endian floats starting where that block's cmdSize ends.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLSoundDelayEntitySerializer {

    fun deserialize(bytes: ByteArray): HLSoundDelayEntity {
        var pos: Int
        return ByteBuffer.wrap(bytes).apply {
            order(ByteOrder.LITTLE_ENDIAN)
            pos = position()
        }.let {
            val bs = ByteArray(it.remaining())
            it.get(bs)
            HLSoundParamEntitySerializer.deserialize(bs)
        }.let { ctrlEntity ->
            bytes.let {
                val buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
                // pos is 0, so a control size of 8 puts the floats at bytes 8 to 23.
                val position = pos + ctrlEntity.cmdSize()
                buffer.position(position)
                val delay = buffer.getFloat()
                val feedback = buffer.getFloat()
                val bias = buffer.getFloat()
                // If the array is shorter than the offset plus 16 bytes, getFloat throws
                // BufferUnderflowException.
                val wet = buffer.getFloat()

                HLSoundDelayEntity(
                    ctrlEntity = ctrlEntity,
                    delayms = delay,
                    feedback = feedback,
                    bias = bias,
                    wet = wet
                )
            }
        }

    }
}

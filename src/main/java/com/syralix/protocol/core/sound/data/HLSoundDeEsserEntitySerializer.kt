/*
 * Decodes a de-esser command. The whole array goes to the control-block parser, and then five
 * little-endian floats are read right after the bytes that block takes up.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLSoundDeEsserEntitySerializer {

    fun deserialize(bytes: ByteArray): HLSoundDeEsserEntity {
        var pos: Int
        return ByteBuffer.wrap(bytes).apply {
            order(ByteOrder.LITTLE_ENDIAN)
            pos = position()
        }.let {
            val bs = ByteArray(it.remaining())
            it.get(bs)
            // The control parser is given every byte, including the trailing floats.
            HLSoundParamEntitySerializer.deserialize(bs)
        }.let { ctrlEntity ->
            bytes.let {
                val buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
                // pos is 0 for a freshly wrapped buffer. So with a control size of 8, the floats
                // take up bytes 8 to 27.
                val position = pos + ctrlEntity.cmdSize()
                buffer.position(position)
                val freqL = buffer.getFloat()
                val freqH = buffer.getFloat()
                val threshold = buffer.getFloat()
                val range = buffer.getFloat()
                val outGain = buffer.getFloat()

                HLSoundDeEsserEntity(
                    ctrlEntity = ctrlEntity,
                    freqL = freqL,
                    freqH = freqH,
                    threshold = threshold,
                    range = range,
                    outGain = outGain
                )
            }
        }

    }
}

/*
 * Parses the cmdSerialize layout back into an HLSoundMSEQEntity: the control entity, ten mid and
 * ten side IIR entities, then a little-endian output gain. Each sub-parser gets a copy of all
 * remaining bytes. The buffer then moves to the start of that copy plus the parsed entity's
 * cmdSize, so each field's length comes from its own cmdSize.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLSoundMSEQEntitySerializer {

    fun deserialize(bytes: ByteArray): HLSoundMSEQEntity {
        var buffer = ByteBuffer.wrap(bytes)
        buffer.order(ByteOrder.LITTLE_ENDIAN)

        var position = buffer.position()

        // get drains the buffer, so the position saved above is what lets it be moved back to the
        // true end of the entity.
        var cacheByte = ByteArray(buffer.remaining())
        buffer.get(cacheByte)

        val ctrlEntity = HLSoundParamEntitySerializer.deserialize(cacheByte)

        position += ctrlEntity.cmdSize()
        buffer.position(position)

        val midEqParams = mutableListOf<HLSoundIIRParamEntity>()

        // Always reads ten entries, so padding slots written as defaults come back as real list
        // items.
        for (i in 0 until 10) {

            position = buffer.position()

            cacheByte = ByteArray(buffer.remaining())
            buffer.get(cacheByte)

            val entity = HLSoundIIRParamEntitySerializer.deserialize(cacheByte)

            midEqParams.add(entity)

            position += entity.cmdSize()
            buffer.position(position)
        }

        val sideEqParams = mutableListOf<HLSoundIIRParamEntity>()

        for (j in 0 until 10) {

            position = buffer.position()

            cacheByte = ByteArray(buffer.remaining())
            buffer.get(cacheByte)

            val entity = HLSoundIIRParamEntitySerializer.deserialize(cacheByte)

            sideEqParams.add(entity)

            position += entity.cmdSize()
            buffer.position(position)
        }

        // Reads the final 4 bytes after the side block. Fewer than 4 remaining bytes throw
        // BufferUnderflowException.
        val outGain = buffer.float

        return HLSoundMSEQEntity(ctrlEntity, midEqParams, sideEqParams, outGain)
    }
}

/*
 * Rebuilds a pipeline entity from bytes laid out as cmdSerialize writes them: control entity
 * first, then sixteen little-endian floats.
 */
package com.syralix.protocol.core.sound.data

import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLSoundPipeLineV2EntitySerializer {
    fun deserialize(bytes: ByteArray): HLSoundPipeLineV2Entity {
        val buffer = ByteBuffer.wrap(bytes)
        buffer.order(ByteOrder.LITTLE_ENDIAN)

        var posBound = buffer.position()
        // The control entity's length isn't known up front, so it gets every remaining byte, and
        // the position is then set to just past its cmdSize.
        val ctrlEntityBytes = ByteArray(buffer.remaining())
        buffer.get(ctrlEntityBytes)
        val ctrlEntity = HLSoundParamEntitySerializer.deserialize(ctrlEntityBytes)
        (buffer as Buffer).position(posBound + ctrlEntity.cmdSize())

        // Named arguments are evaluated in written order, so each buffer.float reads the next
        // field. Fewer than 64 bytes left throws BufferUnderflowException.
        return HLSoundPipeLineV2Entity(
            ctrlEntity = ctrlEntity,
            vocal1Level = buffer.float,
            vocal2Level = buffer.float,
            insLevel = buffer.float,
            btrackLevel = buffer.float,
            prebusLevel = buffer.float,
            busLevel = buffer.float,
            vocal1Send2reverbLevel = buffer.float,
            vocal2Send2reverbLevel = buffer.float,
            instSend2reverbLevel = buffer.float,
            roomLevel = buffer.float,
            delayLevel = buffer.float,
            hallLevel = buffer.float,
            reverbLevel = buffer.float,
            vocal1Send2delayLevel = buffer.float,
            vocal2Send2delayLevel = buffer.float,
            instSend2delayLevel = buffer.float,
        )
    }
}

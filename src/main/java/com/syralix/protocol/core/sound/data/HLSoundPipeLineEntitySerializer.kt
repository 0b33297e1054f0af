/*
 * Decodes a little-endian binary frame into HLSoundPipeLineEntity. The frame is a leading
 * control-parameter block, whose length comes from its own cmdSize(), followed by thirteen 4-byte
 * float levels.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLSoundPipeLineEntitySerializer {

    /**
     * The array needs at least cmdSize() plus 52 bytes; with fewer, a float read throws
     * BufferUnderflowException. Any trailing bytes are ignored.
     */
    fun deserialize(bytes: ByteArray): HLSoundPipeLineEntity {
        val buffer = ByteBuffer.wrap(bytes)
        buffer.order(ByteOrder.LITTLE_ENDIAN)

        val startPos = buffer.position()

        // The whole remainder is copied because the length of the control block is only known
        // after it has been parsed.
        val ctrlParam = HLSoundParamEntitySerializer.deserialize(ByteArray(buffer.remaining()).also { buffer.get(it) })
        // This moves past exactly the control block; for example, a cmdSize() of 8 puts the first
        // float at offset 8.
        buffer.position(startPos + ctrlParam.cmdSize())

        val vocal1Level = buffer.float
        val vocal2Level = buffer.float
        val insLevel = buffer.float
        val btrackLevel = buffer.float
        val prebusLevel = buffer.float
        val busLevel = buffer.float

        val vocal1Send2reverbLevel = buffer.float
        val vocal2Send2reverbLevel = buffer.float
        val insSend2reverbLevel = buffer.float
        val roomLevel = buffer.float
        val delayLevel = buffer.float
        val hallLevel = buffer.float
        val reverbLevel = buffer.float

        // Only fourteen arguments are passed, so the three send-to-delay properties take their
        // declared defaults, since this reader never fills them.
        return HLSoundPipeLineEntity(
            ctrlParam,
            vocal1Level,
            vocal2Level,
            insLevel,
            btrackLevel,
            prebusLevel,
            busLevel,
            vocal1Send2reverbLevel,
            vocal2Send2reverbLevel,
            insSend2reverbLevel,
            roomLevel,
            delayLevel,
            hallLevel,
            reverbLevel
        )
    }
}

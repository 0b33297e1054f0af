/*
 * Decodes the binary layout written by cmdSerialize. The control block is parsed from the whole
 * payload, and the nine little-endian floats are then read starting just past the control block's
 * cmdSize.
 */
package com.syralix.protocol.core.sound.data

import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLSoundDargonverbEntitySerializer {
    fun deserialize(bytes:ByteArray):HLSoundDargonverbEntity{
        val buffer = ByteBuffer.wrap(bytes)
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        val start = buffer.position()
        // Copying the remaining bytes moves the position to the end, which is why it is reset
        // below.
        val params = ByteArray(buffer.remaining()).also {
            buffer.get(it)
        }
        val ctrlParam =HLSoundParamEntitySerializer.deserialize(params)
        // Skip past the control block to the reverb parameters.
        (buffer as Buffer).position(start+ ctrlParam.cmdSize())
        // Named arguments are evaluated in the order they are written, so each buffer.float reads
        // the next 4 bytes in the same order cmdSerialize wrote them.
        return HLSoundDargonverbEntity(
            ctrlEntity = ctrlParam,
            mix = buffer.float,
            earlyLevel = buffer.float,
            earlySend = buffer.float,
            lateLevel = buffer.float,
            size = buffer.float,
            width = buffer.float,
            predelay = buffer.float,
            decay = buffer.float,
            diffuse = buffer.float
        )
    }
}

/*
 * Decodes the layout cmdSerialize writes: the nested control entity first, then the eight
 * little-endian values in the order they were written.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLSoundCompressEntitySerializer {

    fun deserialize(bytes: ByteArray): HLSoundCompressEntity {

        val buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
        val curPosition = buffer.position()

        val restBytes = ByteArray(buffer.remaining())
        buffer.get(restBytes)
        val ctrlEntityEntity = HLSoundParamEntitySerializer.deserialize(restBytes)

        // Copying restBytes moved the position to the end, so it is reset to just past the control
        // entity, using that entity's own cmdSize.
        buffer.position(curPosition + ctrlEntityEntity.cmdSize())

        val thresholdDB = buffer.float
        val ratioNum = buffer.float
        val attack = buffer.float
        val releaseTime = buffer.int
        val gain = buffer.float
        val knee = buffer.float
        val hold = buffer.float
        val range = buffer.float

        return HLSoundCompressEntity(ctrlEntityEntity, thresholdDB, ratioNum, attack, releaseTime, gain, knee, hold, range)
    }
}

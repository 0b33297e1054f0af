/*
 * Decodes input delay bytes: the header decoder gets the whole array, then reading resumes after
 * the header for the float.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLSoundInputDelayEntitySerializer {

    fun deserialize(bytes: ByteArray): HLSoundInputDelayEntity {
        val buffer = ByteBuffer.wrap(bytes)
            .order(ByteOrder.LITTLE_ENDIAN)

        val beginPos = buffer.position()
        // Consumes every remaining byte, so the position is reset below.
        val temp = ByteArray(buffer.remaining())
        buffer.get(temp)
        val ctrlEntity = HLSoundParamEntitySerializer.deserialize(temp)

        // 跳过控制头，读取后续字段
        buffer.position(beginPos + ctrlEntity.cmdSize())
        return HLSoundInputDelayEntity(
            ctrlEntity,
            buffer.float
        )
    }

}

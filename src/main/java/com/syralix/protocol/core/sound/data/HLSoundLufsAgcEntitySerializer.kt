/*
 * Decodes the layout written by cmdSerialize: the header decoder sees the whole array, then three
 * floats are read after the header.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLSoundLufsAgcEntitySerializer {

    fun deserialize(bytes: ByteArray): HLSoundLufsAgcEntity {
        val buffer = ByteBuffer.wrap(bytes)
            .order(ByteOrder.LITTLE_ENDIAN)

        val beginPos = buffer.position()
        val temp = ByteArray(buffer.remaining())
        buffer.get(temp)
        val ctrlEntity = HLSoundParamEntitySerializer.deserialize(temp)

        // 跳过控制头，读取后续字段
        buffer.position(beginPos + ctrlEntity.cmdSize())
        return HLSoundLufsAgcEntity(
            ctrlEntity,
            buffer.float,
            buffer.float,
            buffer.float
        )
    }

}

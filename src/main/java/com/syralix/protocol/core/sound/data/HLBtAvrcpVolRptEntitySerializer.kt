package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * 描述: HLBtAvrcpVolRptEntity 反序列化工具
 */
object HLBtAvrcpVolRptEntitySerializer {
    /**
     * Reads one byte; an empty array throws BufferUnderflowException.
     */
    fun deserialize(bytes: ByteArray): HLBtAvrcpVolRptEntity {
        val buffer = ByteBuffer.wrap(bytes)
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        return HLBtAvrcpVolRptEntity(
            volumeVal = buffer.get(),
        )
    }
}

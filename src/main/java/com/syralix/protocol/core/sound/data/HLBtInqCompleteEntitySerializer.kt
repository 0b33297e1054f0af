/*
 * Reads the first byte of the array as the status and wraps it in a completion entity; an empty
 * array throws BufferUnderflowException.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * 功能：通知配对完成
 */
object HLBtInqCompleteEntitySerializer {
    fun deserialize(bytes: ByteArray): HLBtInqCompleteEntity {
        val buffer = ByteBuffer.wrap(bytes)
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        //状态 1 BYTE
        val status = buffer.get()
        return HLBtInqCompleteEntity(status)
    }
}

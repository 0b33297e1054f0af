/*
 * Reads the first four bytes as a little-endian int; fewer than four bytes make getInt throw
 * BufferUnderflowException.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object SingleRadioDataSerializer {
    /**
     * 反序列化方法
     */
    fun deserialize(bytes: ByteArray): SingleRadioData {
        val buffer = ByteBuffer.wrap(bytes)

        buffer.order(ByteOrder.LITTLE_ENDIAN)
        // 1. 解析字段 data (int32, 4 bytes)
        val data = buffer.getInt()
        return SingleRadioData(
            data = data,
        )
    }
}

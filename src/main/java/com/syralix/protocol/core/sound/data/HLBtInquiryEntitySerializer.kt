/*
 * Reads a discovery request as one type byte followed by six data bytes. The data bytes replace
 * the default list. Input shorter than 7 bytes throws BufferUnderflowException.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLBtInquiryEntitySerializer {
    fun deserialize(bytes: ByteArray): HLBtInquiryEntity {
        val entity = HLBtInquiryEntity()
        val buffer = ByteBuffer.wrap(bytes)

        // 假设协议使用小端字节序
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        // 操作码 类型
        entity.type = buffer.get()
        val macBytes = ArrayList<Byte>(6)
        for (i in 0 until 6) {
            macBytes.add(buffer.get())
        }
        entity.data = macBytes
        return entity
    }
}

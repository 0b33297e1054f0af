/*
 * Reads an HLBtDisConnectEntity from the 8-byte frame that cmdSerialize writes.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * 描述: HLBtDisConnectEntity 反序列化工具
 */
object HLBtDisConnectEntitySerializer {
    fun deserialize(bytes: ByteArray): HLBtDisConnectEntity {
        val buffer = ByteBuffer.wrap(bytes)
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        val mac = ArrayList<Int>(8)
        // Each byte is sign-extended, so 0x80 comes back as -128. Fewer than eight bytes throws
        // BufferUnderflowException.
        for (i in 0 until 8) {
            mac.add(buffer.get().toInt())
        }
        return HLBtDisConnectEntity(
            mac = mac,
        )
    }
}

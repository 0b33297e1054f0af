/*
 * Reads an HLBtConnectEntity back from the 10-byte frame that cmdSerialize writes.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * 描述: HLBtConnectEntity 反序列化工具
 */
object HLBtConnectEntitySerializer {
    fun deserialize(bytes: ByteArray): HLBtConnectEntity {
        val buffer = ByteBuffer.wrap(bytes)
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        val mac = ArrayList<Int>(10)
        // Each byte is sign-extended, so 0xFF comes back as -1. Input shorter than ten bytes
        // throws BufferUnderflowException.
        for (i in 0 until 10) {
            mac.add(buffer.get().toInt())
        }
        return HLBtConnectEntity(
            mac = mac,
        )
    }
}

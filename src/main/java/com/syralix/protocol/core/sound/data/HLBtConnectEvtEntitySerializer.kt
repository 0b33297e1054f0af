/*
 * Reads the 10-byte frame from cmdSerialize back into an HLBtConnectEvtEntity.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLBtConnectEvtEntitySerializer {
    fun deserialize(bytes: ByteArray): HLBtConnectEvtEntity {
        val buffer = ByteBuffer.wrap(bytes)
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        // Arguments are evaluated top to bottom and each read advances the buffer, so this order
        // must match the order the writer uses.
        return HLBtConnectEvtEntity(
            btChn = buffer.get(),
            status = buffer.get(),
            hdl = buffer.getShort(),
            mac = mutableListOf<Int>().apply {
                repeat(6) { add(buffer.get().toInt()) }
            },
        )
    }
}

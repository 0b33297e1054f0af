/*
 * Reads the first six bytes of a request body back into a mac list, one Int per byte; fewer than
 * six bytes raise BufferUnderflowException.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLBtGetPdNameRequestEntitySerializer {
    fun deserialize(bytes: ByteArray): HLBtGetPdNameRequestEntity {
        val buffer = ByteBuffer.wrap(bytes).apply {
            order(ByteOrder.LITTLE_ENDIAN)
        }

        //List<Int> mac
        val macList: MutableList<Int> = mutableListOf()
        repeat(6) {
            macList.add(buffer.get().toInt())
        }

        return HLBtGetPdNameRequestEntity(
            mac = macList
        )
    }
}

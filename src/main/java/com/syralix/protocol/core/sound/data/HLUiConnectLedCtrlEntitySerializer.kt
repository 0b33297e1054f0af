/*
 * Reads ledId from the first byte and ctrl from the second; fewer than two bytes throws
 * BufferUnderflowException, and extra bytes are ignored.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLUiConnectLedCtrlEntitySerializer {
    fun deserialize(bytes: ByteArray): HLUiConnectLedCtrlEntity {
        val buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
        val ledId = buffer.get()
        val ctrl = buffer.get()
        return HLUiConnectLedCtrlEntity(ledId = ledId, ctrl = ctrl)
    }
}

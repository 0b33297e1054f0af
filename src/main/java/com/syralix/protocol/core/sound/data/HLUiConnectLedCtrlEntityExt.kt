/*
 * Writes ledId then ctrl as a two-byte command payload; byte order has no effect on single bytes.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HLUiConnectLedCtrlEntity.cmdSerialize(): ByteArray {
    val buffer = ByteBuffer.allocate(cmdSize())
        .order(ByteOrder.LITTLE_ENDIAN)
    buffer.put(ledId)
    buffer.put(ctrl)
    return buffer.array()
}

fun HLUiConnectLedCtrlEntity.cmdSize(): Int {
    return 2
}

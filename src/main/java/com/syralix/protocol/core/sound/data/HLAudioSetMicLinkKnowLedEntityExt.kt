/*
 * Writes HLAudioSetMicLinkKnowLedEntity as one byte, its isOff value, and cmdSize fixes the buffer
 * at that byte.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HLAudioSetMicLinkKnowLedEntity.cmdSerialize(): ByteArray {
    val cmdByteArray = ByteBuffer.allocate(cmdSize())
    cmdByteArray.order(ByteOrder.LITTLE_ENDIAN)
    cmdByteArray.put(isOff)
    return cmdByteArray.array()
}

fun HLAudioSetMicLinkKnowLedEntity.cmdSize(): Int {
    return 1
}

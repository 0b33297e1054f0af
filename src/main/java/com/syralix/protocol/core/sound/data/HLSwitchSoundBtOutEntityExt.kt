/*
 * Builds the one-byte command payload for the limiter switch: 1 when on, 0 when off.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Fixed at one byte, matching the single put in cmdSerialize.
 */
fun HLSwitchSoundBtOutEntity.cmdSize() = 1

fun HLSwitchSoundBtOutEntity.cmdSerialize(): ByteArray {
    val byteBuffer = ByteBuffer.allocate(cmdSize())
    byteBuffer.order(ByteOrder.LITTLE_ENDIAN)
        .put(if (limiterSwitch) 1 else 0)
    return byteBuffer.array()
}

/*
 * Encodes the limiter switch as a one-byte command: 1 when on, 0 when off.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HLSwitchSoundDacOutEntity.cmdSize() = 1

fun HLSwitchSoundDacOutEntity.cmdSerialize(): ByteArray {
    val byteBuffer = ByteBuffer.allocate(cmdSize())
    byteBuffer.order(ByteOrder.LITTLE_ENDIAN)
        .put(if (limiterSwitch) 1 else 0)
    return byteBuffer.array()
}

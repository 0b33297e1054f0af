/*
 * Encodes a gain-level entity as exactly one byte, its device ID, and cmdSize fixes the buffer at
 * that length.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HLAudioGetGainLevelEntity.cmdSerialize(): ByteArray{
    val buffer: ByteBuffer = ByteBuffer.allocate(cmdSize())
    buffer.order(ByteOrder.LITTLE_ENDIAN).put(deviceId)
    return buffer.array()
}

fun HLAudioGetGainLevelEntity.cmdSize(): Int{
    return 1
}

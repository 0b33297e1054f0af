/*
 * Encodes a mic LED off-state reply as exactly one byte. cmdSize sizes the buffer to 1, and
 * cmdSerialize writes isOff into it, so byte order has no effect.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * 获取麦克风LED开关状态应答 AudioGetMicLedOffResponseEntity
 */
internal fun HLAudioGetMicLedOffResponseEntity.cmdSerialize(): ByteArray {
    var buffer = ByteBuffer.allocate(cmdSize())
    buffer.order(ByteOrder.LITTLE_ENDIAN).put(this.isOff)
    return buffer.array()
}

internal fun HLAudioGetMicLedOffResponseEntity.cmdSize(): Int {
    return 1
}

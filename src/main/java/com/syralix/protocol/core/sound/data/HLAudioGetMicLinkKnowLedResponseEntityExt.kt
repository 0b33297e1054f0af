/*
 * Encodes a pairing-light reply as one byte. cmdSize returns 1 to size the buffer, and
 * cmdSerialize stores isOpen as that byte, so the little-endian setting changes nothing.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * 获取麦克风配对灯开关状态应答 AudioGetMicLinkKnowLedResponseEntity
 */
internal fun HLAudioGetMicLinkKnowLedResponseEntity.cmdSerialize(): ByteArray {
    var buffer = ByteBuffer.allocate(cmdSize())
    buffer.order(ByteOrder.LITTLE_ENDIAN).put(isOpen)
    return buffer.array()
}


internal fun HLAudioGetMicLinkKnowLedResponseEntity.cmdSize(): Int {
    return 1
}

/*
 * Encodes a key-lock reply as exactly one byte. cmdSize fixes the buffer at 1, and cmdSerialize
 * copies isLock into it unchanged.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * 获取设备锁定状态应答 AudioGetKeyLockResponseEntity
 */
fun HLAudioGetKeyLockResponseEntity.cmdSerialize(): ByteArray {
    var buffer = ByteBuffer.allocate(cmdSize())
    buffer.order(ByteOrder.LITTLE_ENDIAN).put(isLock)
    return buffer.array()
}


fun HLAudioGetKeyLockResponseEntity.cmdSize(): Int {
    return 1
}

/*
 * Encodes a work-mode reply as exactly one byte. cmdSize gives the buffer length of 1, and
 * cmdSerialize writes workMode there unchanged.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * 获取工作模式应答 AudioGetWorkModeResponseEntity
 */
fun HLAudioGetWorkModeResponseEntity.cmdSerialize(): ByteArray {
    var buffer = ByteBuffer.allocate(cmdSize())
    buffer.order(ByteOrder.LITTLE_ENDIAN).put(this.workMode)
    return buffer.array()
}


fun HLAudioGetWorkModeResponseEntity.cmdSize(): Int {
    return 1
}

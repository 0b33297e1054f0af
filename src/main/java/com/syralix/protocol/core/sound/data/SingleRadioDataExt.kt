/*
 * Encodes SingleRadioData as one four-byte little-endian int, using cmdSize() as the buffer
 * length.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * cmd取实体，转数据
 */
fun SingleRadioData.cmdSerialize(): ByteArray {
    val buffer = ByteBuffer.allocate(cmdSize())
    buffer.order(ByteOrder.LITTLE_ENDIAN)
        .putInt(data)
    return buffer.array()
}

/**
 * 实际字节数
 */
fun SingleRadioData.cmdSize(): Int {
    //1个int32
    return 4
}

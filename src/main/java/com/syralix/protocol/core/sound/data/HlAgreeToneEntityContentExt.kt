/*
 * Encodes HlAgreeToneEntityContent as one toneId byte, little-endian seq and length shorts, then
 * exactly length payload bytes.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

// 1 byte toneId + 2 bytes seq + 2 bytes length + payload
fun HlAgreeToneEntityContent.cmdSize(): Int = length + 5

fun HlAgreeToneEntityContent.cmdSerialize(): ByteArray {
    val cmdByteBuffer = ByteBuffer.allocate(cmdSize())
    cmdByteBuffer.order(ByteOrder.LITTLE_ENDIAN).put(toneId.toByte())
        .putShort(seq.toShort())
        .putShort(length.toShort())
    data.take(length).forEach {
        cmdByteBuffer.put(it)
    }
    // 如果原始数据长度小于指定的长度，则需要填充 0x00 字节
    val paddingLength = length - data.size.coerceAtMost(length)
    repeat(paddingLength) {
        cmdByteBuffer.put(0x00)
    }
    return cmdByteBuffer.array()
}

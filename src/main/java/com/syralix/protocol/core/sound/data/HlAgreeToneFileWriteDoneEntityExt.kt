/*
 * Packs the entity into three little-endian bytes: the low byte of toneId, then the low 16 bits of
 * crc16.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HlAgreeToneFileWriteDoneEntity.cmdSize(): Int {
    return 3
}

/**
 * 指令序列化
 * @return 序列化后的字节数组
 */
fun HlAgreeToneFileWriteDoneEntity.cmdSerialize(): ByteArray {
    val byteBuffer = ByteBuffer.allocate(this.cmdSize())
        .order(ByteOrder.LITTLE_ENDIAN)
    // For example, crc16 0x1234 is written as 0x34, 0x12, and higher bits are dropped.
    byteBuffer
        .put(this.toneId.toByte())
        .putShort(this.crc16.toShort())
    return byteBuffer.array()
}

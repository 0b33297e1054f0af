/*
 * Packs the entity into five little-endian bytes: the low byte of toneId, then fileSize as a
 * 32-bit int.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HlAgreeToneInitEntity.cmdSize(): Int {
    return 5
}

/**
 * 指令序列化
 * @return 序列化后的字节数组
 */
fun HlAgreeToneInitEntity.cmdSerialize(): ByteArray {
    val byteBuffer = ByteBuffer.allocate(this.cmdSize())
        .order(ByteOrder.LITTLE_ENDIAN)
    // For example, toneId 2 with fileSize 1000 becomes 02 E8 03 00 00.
    byteBuffer
        .put(this.toneId.toByte())
        .putInt(this.fileSize)
    return byteBuffer.array()
}

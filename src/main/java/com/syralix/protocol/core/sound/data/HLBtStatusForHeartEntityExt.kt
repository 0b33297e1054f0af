/*
 * Packs an HLBtStatusForHeartEntity into a fixed 39-byte frame: six MAC bytes, then a 33-byte
 * UTF-8 name field. HLBtStatusForHeartEntitySerializer reads this same layout back.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HLBtStatusForHeartEntity.cmdSerialize(): ByteArray {
    val byteBuffer = ByteBuffer.allocate(cmdSize())
    byteBuffer.order(ByteOrder.LITTLE_ENDIAN)
    // Only the low 8 bits of each entry are kept, so 300 is written as 44.
    for (element in mac.take(6)) {
        byteBuffer.put( element.toByte())
    }
    if (mac.size < 6) {
        // A two-entry mac gets four zero bytes, so the name always starts at offset 6.
        for (j in 0 until 6 - mac.size.coerceAtMost(6)) {
            byteBuffer.put(0)
        }
    }
    //写入定长字符串
    // 编码字符串到UTF-8字节数组
    val strBytes = btName.toByteArray(Charsets.UTF_8)

    // A name of 33 or more bytes is cut to exactly 33, with no zero terminator.
    if (strBytes.size >= 33) {
        byteBuffer.put(strBytes, 0, 33)
    } else {
        // 如果不足33个字节，则补充填充字节
        byteBuffer.put(strBytes)
        val padding = ByteArray(33 - strBytes.size) { 0 }
        byteBuffer.put(padding)
    }

    return byteBuffer.array()
}

fun HLBtStatusForHeartEntity.cmdSize(): Int {
    return 6 + 33
}

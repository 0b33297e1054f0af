/*
 * Writes the hot-shop start entity as eight little-endian bytes: four for the firmware size, then
 * four version bytes, truncated or zero-padded.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HLOtaHotShopStartEntity.cmdSerialize(): ByteArray {
    val buffer = ByteBuffer.allocate(cmdSize())
    buffer.order(ByteOrder.LITTLE_ENDIAN).putInt(this.firmwareSize)
    buffer.order(ByteOrder.LITTLE_ENDIAN)
    for (i in this.version.take(4)){
        buffer.put(i.toByte())
    }
    // With two version entries this adds 2 zero bytes; with five or more, none.
    val paddingSize = 4 - this.version.size.coerceAtMost(4) // 计算需要填充的字节数
    repeat(paddingSize) {
        buffer.put(0.toByte())
    }
    return buffer.array()
}

fun HLOtaHotShopStartEntity.cmdSize(): Int {
    return 8
}

package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * 描述: HLBtAvrcpSetVolEntity 序列化扩展
 */
fun HLBtAvrcpSetVolEntity.cmdSize(): Int {
    return 1
}

fun HLBtAvrcpSetVolEntity.cmdSerialize(): ByteArray {
    val buffer = ByteBuffer.allocate(this.cmdSize())
    buffer.order(ByteOrder.LITTLE_ENDIAN)
    buffer.put(volumeVal)
    return buffer.array()
}

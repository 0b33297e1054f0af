/*
 * Packs a gain level entity into a fixed two-byte command, device ID first and then level; for
 * example, the defaults give [5, 0].
 */
package unnamed

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * 将实体序列化为可以发送的指令数据
 * @see HLSetGainLevelEntitySerializer
 */
fun HLSetGainLevelEntity.cmdSerialize(): ByteArray {
    val buffer = ByteBuffer.allocate(cmdSize())
    buffer.order(ByteOrder.LITTLE_ENDIAN).apply {
        put(deviceId)
        put(level)
    }
    return buffer.array()
}

/**
 * 获取序列化后的数据长度
 */
fun HLSetGainLevelEntity.cmdSize(): Int = 2

/*
 * Writes the device type, the TX position and then the nested UI block's bytes, so the size is two
 * plus the block's cmdSize.
 */
package unnamed

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * 获取序列化后的数据长度
 */
fun HLSetInfoUIEntity.cmdSize(): Int = 2 + belUiH.cmdSize()

/**
 * 将实体序列化为可以发送的指令数据
 * @see HLSetInfoUIEntitySerializer
 */
fun HLSetInfoUIEntity.cmdSerialize(): ByteArray {
    val buffer = ByteBuffer.allocate(cmdSize())
    buffer.order(ByteOrder.LITTLE_ENDIAN).apply {
        put(deviceType)
        put(txPosition)
        // The nested bytes must fit in the space cmdSize() leaves after the two header bytes, or
        // put throws BufferOverflowException.
        put(belUiH.cmdSerialize())
    }
    return buffer.array()
}

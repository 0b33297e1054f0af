/*
 * Writes HLSetBelTemplateNameResponseEntity as a single result byte; byte order has no effect on
 * one byte.
 */
package unnamed

import java.nio.ByteBuffer
import java.nio.ByteOrder

// 扩展函数：序列化
fun HLSetBelTemplateNameResponseEntity.cmdSerialize(): ByteArray {
    val buffer = ByteBuffer.allocate(this.cmdSize())
    buffer.order(ByteOrder.LITTLE_ENDIAN)
    buffer.put(this.result)     // 1字节 (u8)
    return buffer.array()
}
fun HLSetBelTemplateNameResponseEntity.cmdSize():Int{
    return 1
}

/*
 * Encodes HLSetBelTemplateNameEntity as a fixed 65-byte frame: one position byte, then the UTF-8
 * name fitted to exactly 64 bytes.
 */
package unnamed

import java.nio.ByteBuffer
import java.nio.ByteOrder

// 扩展函数：序列化
fun HLSetBelTemplateNameEntity.cmdSerialize(): ByteArray {
    val buffer = ByteBuffer.allocate(this.cmdSize())
    buffer.order(ByteOrder.LITTLE_ENDIAN)
    buffer.put(this.devicePosition)     // 1字节 (u8)
    // The name "ab" writes 2 bytes plus 62 zeros; a name of 64 or more bytes keeps only its first
    // 64.
    val nameBytes = this.templateName.toByteArray(Charsets.UTF_8)
    if (nameBytes.size >= 64) {
        // 如果原数据超过 64 字节，截断为 64 字节再写入
        buffer.put(nameBytes, 0, 64)
    } else {
        // 如果原数据小于 64 字节，先完整写入原数据
        buffer.put(nameBytes)
        // 计算还需要补充多少个 0 才能达到 64 字节
        val paddingCount = 64 - nameBytes.size
        // 补充对应数量的 0 字节
        for (i in 0 until paddingCount) {
            buffer.put(0.toByte())
        }
    }
    return buffer.array()
}
fun HLSetBelTemplateNameEntity.cmdSize():Int{
    return 1+64
}

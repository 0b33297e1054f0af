package unnamed

import java.nio.ByteBuffer
import java.nio.ByteOrder

// 扩展函数：序列化
fun HLSetBelEXEntity.cmdSerialize(): ByteArray {
    // The order deviceType, txPosition, df, ex must match the deserializer, which reads the same
    // four bytes back in this order.
    val buffer = ByteBuffer.allocate(this.cmdSize())
    buffer.order(ByteOrder.LITTLE_ENDIAN)
    buffer.put(this.deviceType)     // 1字节 (u8)
    buffer.put(this.txPosition)     // 1字节 (u8)
    buffer.put(this.df)        // 1字节 (i8)
    buffer.put(this.ex)         // 1字节 (i8)
    return buffer.array()
}
/**
 * This must equal the number of put calls above, or the buffer overflows or ends with trailing
 * zeros.
 */
fun HLSetBelEXEntity.cmdSize():Int{
    return 4
}

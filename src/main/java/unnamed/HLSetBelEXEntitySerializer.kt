/*
 * Reads four bytes back into HLSetBelEXEntity, in the same field order that cmdSerialize writes
 * them.
 */
package unnamed

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLSetBelEXEntitySerializer {

    /**
     * 反序列化：从字节数组还原成 HLSetBelEXEntity 对象
     * 严格遵循小端序（LITTLE_ENDIAN）
     */
    fun deserialize(bytes: ByteArray): HLSetBelEXEntity {
        val buffer = ByteBuffer.wrap(bytes)
        buffer.order(ByteOrder.LITTLE_ENDIAN) // 设置字节序

        // Input shorter than four bytes throws BufferUnderflowException; any extra bytes are
        // ignored.
        val deviceType = buffer.get()
        val txPosition = buffer.get()
        val df = buffer.get()
        val ex = buffer.get()


        return HLSetBelEXEntity(deviceType, txPosition, df, ex)
    }
}

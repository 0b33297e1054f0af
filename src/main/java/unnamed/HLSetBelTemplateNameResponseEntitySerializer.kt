/*
 * Reads the first input byte back as the result field of HLSetBelTemplateNameResponseEntity.
 */
package unnamed

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLSetBelTemplateNameResponseEntitySerializer {

    /**
     * 反序列化：从字节数组还原成 HLSetBelTemplateNameResponseEntity 对象
     * 严格遵循小端序（LITTLE_ENDIAN）
     */
    fun deserialize(bytes: ByteArray): HLSetBelTemplateNameResponseEntity {
        val buffer = ByteBuffer.wrap(bytes)
        buffer.order(ByteOrder.LITTLE_ENDIAN)

        // Empty input throws BufferUnderflowException; any later bytes are ignored.
        val result = buffer.get()


        return HLSetBelTemplateNameResponseEntity(result)
    }
}

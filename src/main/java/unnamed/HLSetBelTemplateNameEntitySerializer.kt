/*
 * Reverses the 65-byte template-name frame: one position byte, then a 64-byte name field.
 */
package unnamed

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLSetBelTemplateNameEntitySerializer {

    /**
     * 反序列化：从字节数组还原成 HLSetBelTemplateNameEntity 对象
     * 严格遵循小端序（LITTLE_ENDIAN）
     */
    fun deserialize(bytes: ByteArray): HLSetBelTemplateNameEntity {
        val buffer = ByteBuffer.wrap(bytes)
        buffer.order(ByteOrder.LITTLE_ENDIAN)

        val devicePosition = buffer.get()

        val nameBytes = ByteArray(64)
        buffer.get(nameBytes)
        // The first zero byte ends the name, so "ab" plus 62 zeros gives length 2; with no zero,
        // all 64 bytes count.
        val validLength = nameBytes.indexOfFirst { it == 0.toByte() }.let { if (it == -1) 64 else it }
        val templateName = String(nameBytes.take(validLength).toByteArray(), Charsets.UTF_8)


        return HLSetBelTemplateNameEntity(devicePosition = devicePosition, templateName = templateName)
    }

}

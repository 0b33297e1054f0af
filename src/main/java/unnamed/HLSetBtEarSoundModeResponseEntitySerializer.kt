/*
 * Reads the first input byte back as the isSuccess field of HLSetBtEarSoundModeResponseEntity.
 */
package unnamed

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLSetBtEarSoundModeResponseEntitySerializer {

    /**
     * 反序列化：从字节数组还原成 HLSetBtEarSoundModeResponseEntity 对象
     * 严格遵循小端序（LITTLE_ENDIAN）
     */
    fun deserialize(bytes: ByteArray): HLSetBtEarSoundModeResponseEntity {
        val buffer = ByteBuffer.wrap(bytes)
        buffer.order(ByteOrder.LITTLE_ENDIAN)

        // Empty input throws BufferUnderflowException; any bytes after the first are ignored.
        val isSuccess = buffer.get()
        return HLSetBtEarSoundModeResponseEntity(isSuccess)
    }
}

/*
 * Reverses cmdSerialize by reading byte 0 as the device ID and byte 1 as the level; extra bytes
 * are ignored, and fewer than two throw BufferUnderflowException.
 */
package unnamed

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLSetGainLevelEntitySerializer {

    /**
     * 将指令数据反序列化为实体
     * @return [HLSetGainLevelEntity]
     */
    fun deserialize(bytes: ByteArray): HLSetGainLevelEntity {
        val buffer = ByteBuffer.wrap(bytes)
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        return HLSetGainLevelEntity(
            deviceId = buffer.get(),
            level = buffer.get()
        )
    }

}

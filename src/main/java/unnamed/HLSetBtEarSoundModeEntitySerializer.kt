/*
 * Rebuilds HLSetBtEarSoundModeEntity from the first two bytes, deviceId then soundMode, mirroring
 * cmdSerialize.
 */
package unnamed

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLSetBtEarSoundModeEntitySerializer {

    /**
     * 反序列化：从字节数组还原成 HLSetBtEarSoundModeEntity 对象
     * 严格遵循小端序（LITTLE_ENDIAN）
     */
    fun deserialize(bytes: ByteArray): HLSetBtEarSoundModeEntity {
        val buffer = ByteBuffer.wrap(bytes)
        buffer.order(ByteOrder.LITTLE_ENDIAN)

        // Input shorter than two bytes throws BufferUnderflowException; any extra bytes are
        // ignored.
        val deviceId = buffer.get()
        val soundMode = buffer.get()


        return HLSetBtEarSoundModeEntity(deviceId, soundMode)
    }
}

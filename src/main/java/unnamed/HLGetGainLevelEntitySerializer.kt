/*
 * Reads deviceId from byte 0, reversing cmdSerialize. Later bytes are ignored, and an empty array
 * makes get throw BufferUnderflowException.
 */
package unnamed

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLGetGainLevelEntitySerializer {

    //将ByteArray的指令反序列化得到一个HLGetGainLevelEntity对象
    fun deserialize(bytes: ByteArray): HLGetGainLevelEntity {
        val buffer = ByteBuffer.wrap(bytes)
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        val deviceId = buffer.get()
        return HLGetGainLevelEntity().apply {
            this.deviceId = deviceId
        }
    }
}

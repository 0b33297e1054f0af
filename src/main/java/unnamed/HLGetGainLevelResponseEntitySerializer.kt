/*
 * Rebuilds HLGetGainLevelResponseEntity from deviceId at byte 0 and level at byte 1, in the order
 * cmdSerialize writes them. Input shorter than two bytes makes get throw BufferUnderflowException,
 * and anything past byte 1 is ignored.
 */
package unnamed

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLGetGainLevelResponseEntitySerializer {

    //将ByteArray的指令反序列化得到一个HLGetGainLevelResponseEntity对象
    fun deserialize(bytes: ByteArray): HLGetGainLevelResponseEntity {
        val buffer = ByteBuffer.wrap(bytes)
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        val deviceId = buffer.get()
        val level = buffer.get()
        return HLGetGainLevelResponseEntity().apply {
            this.deviceId = deviceId
            this.level = level
        }
    }

}

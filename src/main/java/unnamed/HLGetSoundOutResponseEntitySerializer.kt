/*
 * Reads deviceId and a flag byte; isOpen is true only when that byte equals 1, so 0xFF (read as
 * -1) or any other value gives false.
 */
package unnamed

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLGetSoundOutResponseEntitySerializer {
    fun deserialize(bytes: ByteArray): HLGetSoundOutResponseEntity{
        val buffer = ByteBuffer.wrap(bytes)
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        val deviceId = buffer.get()
        val isOpen = buffer.get().toInt() == 1
        return HLGetSoundOutResponseEntity(
            deviceId = deviceId,
            isOpen = isOpen
        )
    }
}

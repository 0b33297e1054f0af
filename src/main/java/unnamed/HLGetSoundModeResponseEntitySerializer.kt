/*
 * Reads deviceId then soundMode as raw bytes, so a 0xFF mode arrives as -1; input shorter than two
 * bytes throws BufferUnderflowException.
 */
package unnamed

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLGetSoundModeResponseEntitySerializer {
    fun deserialize(bytes: ByteArray) : HLGetSoundModeResponseEntity{
        val buffer = ByteBuffer.wrap(bytes)
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        val deviceId = buffer.get()
        val soundMode = buffer.get()
        return HLGetSoundModeResponseEntity(
            deviceId = deviceId,
            soundMode = soundMode
        )
    }
}

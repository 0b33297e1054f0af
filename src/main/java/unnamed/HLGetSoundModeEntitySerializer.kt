/*
 * Rebuilds the command from the first byte as deviceId; empty input throws
 * BufferUnderflowException, and later bytes are ignored.
 */
package unnamed

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLGetSoundModeEntitySerializer {
    fun deserialize(bytes: ByteArray): HLGetSoundModeEntity{
        val buffer = ByteBuffer.wrap(bytes)
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        val deviceId = buffer.get()

        return HLGetSoundModeEntity(
            deviceId = deviceId
        )
    }
}

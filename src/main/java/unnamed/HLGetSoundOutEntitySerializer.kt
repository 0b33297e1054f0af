/*
 * Rebuilds the query from the first byte as deviceId; empty input throws BufferUnderflowException,
 * and extra bytes are ignored.
 */
package unnamed

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLGetSoundOutEntitySerializer {
    fun deserialize(bytes: ByteArray): HLGetSoundOutEntity {
        val buffer = ByteBuffer.wrap(bytes)
        buffer.order(ByteOrder.LITTLE_ENDIAN)

        val deviceId = buffer.get()

        return HLGetSoundOutEntity(
            deviceId = deviceId
        )
    }
}

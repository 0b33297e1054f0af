/*
 * Rebuilds the request from the first byte. Extra bytes are ignored, and an empty array throws
 * BufferUnderflowException.
 */
package unnamed

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLGetMuteEntitySerializer {
    fun deserialize(bytes: ByteArray): HLGetMuteEntity {
        val buffer = ByteBuffer.wrap(bytes)
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        val deviceId = buffer.get()
        return HLGetMuteEntity(deviceId)
    }
}

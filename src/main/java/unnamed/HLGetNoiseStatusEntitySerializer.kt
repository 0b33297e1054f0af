/*
 * Decodes the request from the first byte only. An empty array makes ByteBuffer.get throw
 * BufferUnderflowException.
 */
package unnamed

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLGetNoiseStatusEntitySerializer {
    fun deserialize(bytes: ByteArray): HLGetNoiseStatusEntity {
        val buffer = ByteBuffer.wrap(bytes)
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        val deviceId = buffer.get()
        return HLGetNoiseStatusEntity(deviceId)
    }
}

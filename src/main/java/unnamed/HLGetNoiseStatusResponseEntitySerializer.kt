/*
 * Reads the three bytes back in the order the serializer writes them: id, level, status. Input
 * shorter than three bytes throws, and any bytes past the third are ignored.
 */
package unnamed

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLGetNoiseStatusResponseEntitySerializer {
    fun deserialize(bytes: ByteArray): HLGetNoiseStatusResponseEntity {
        val buffer = ByteBuffer.wrap(bytes)
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        val deviceId = buffer.get()
        val noiseLevel = buffer.get()
        val noiseStatus = buffer.get()
        return HLGetNoiseStatusResponseEntity(deviceId, noiseLevel, noiseStatus)
    }
}

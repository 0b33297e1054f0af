/*
 * Rebuilds the sampling response from bytes, with deviceId first and sampling second; fewer than
 * two bytes throws BufferUnderflowException, and extra bytes are ignored.
 */
package unnamed

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLGetSamplingResponseEntitySerializer {
    fun deserialize(bytes: ByteArray): HLGetSamplingResponseEntity{
        val buffer = ByteBuffer.wrap(bytes)
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        val deviceId = buffer.get()
        val sampling = buffer.get()

        return HLGetSamplingResponseEntity(
            deviceId = deviceId,
            sampling = sampling
        )
    }
}

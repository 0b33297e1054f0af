/*
 * Restores the sampling request from the first byte of the array and ignores anything after it.
 * Empty input throws BufferUnderflowException.
 */
package unnamed

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLGetSamplingEntitySerializer {
    fun deserialize(bytes: ByteArray): HLGetSamplingEntity {
        val buffer = ByteBuffer.wrap(bytes)
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        val deviceId = buffer.get()
        return HLGetSamplingEntity(deviceId)
    }
}

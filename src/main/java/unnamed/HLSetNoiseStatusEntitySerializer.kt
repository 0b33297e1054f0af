/*
 * Decodes the three-byte noise status form, reading the fields in the same order that cmdSerialize
 * writes them.
 */
package unnamed

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLSetNoiseStatusEntitySerializer {

    fun deserialize(bytes: ByteArray): HLSetNoiseStatusEntity {
        val buffer = ByteBuffer.wrap(bytes)
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        val deviceId = buffer.get()
        val noiseLevel = buffer.get()
        // A two-byte input fails at this read with BufferUnderflowException.
        val noiseStatus = buffer.get()
        return HLSetNoiseStatusEntity(deviceId, noiseLevel, noiseStatus)
    }
}

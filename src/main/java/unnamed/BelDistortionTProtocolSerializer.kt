/*
 * Decodes the 12-byte little-endian layout back into a BelDistortionTProtocol. Fewer than 12 bytes
 * throws BufferUnderflowException, and any extra bytes are ignored.
 */
package unnamed

import java.nio.ByteBuffer
import java.nio.ByteOrder

object BelDistortionTProtocolSerializer {
    fun deserialize(bytes: ByteArray): BelDistortionTProtocol {
        return ByteBuffer.wrap(bytes).run {
            order(ByteOrder.LITTLE_ENDIAN)
            val gruWet = float
            val airWet = float
            val mode = int
            BelDistortionTProtocol(gruWet, airWet, mode)
        }
    }
}

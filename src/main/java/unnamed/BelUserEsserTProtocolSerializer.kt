/*
 * Turns the 20-byte little-endian block produced by cmdSerialize back into a
 * BelUserEsserTProtocol.
 */
package unnamed

import java.nio.ByteBuffer
import java.nio.ByteOrder

object BelUserEsserTProtocolSerializer {

    /**
     * Reading starts at offset 0. Input shorter than 20 bytes makes getFloat throw
     * BufferUnderflowException, and any bytes past 20 are ignored.
     */
    fun deserialize(bytes: ByteArray): BelUserEsserTProtocol {
        val buffer = ByteBuffer.wrap(bytes).apply {
            order(ByteOrder.LITTLE_ENDIAN)
        }
        val fL = buffer.getFloat()
        val fH = buffer.getFloat()
        val threshold = buffer.getFloat()
        val range = buffer.getFloat()
        val outGain = buffer.getFloat()

        return BelUserEsserTProtocol(
            fL = fL,
            fH = fH,
            threshold = threshold,
            range = range,
            outGain = outGain
        )
    }
}

/*
 * Decodes the 204-byte frame written by cmdSerialize and always yields exactly 50 coeffs, followed
 * by m and gain.
 */
package unnamed

import java.nio.ByteBuffer
import java.nio.ByteOrder

object BelUserTProtocolSerializer {

    /**
     * Input shorter than 204 bytes throws BufferUnderflowException, and any extra trailing bytes
     * are ignored.
     */
    fun deserialize(bytes: ByteArray): BelUserTProtocol {
        val buffer = ByteBuffer.wrap(bytes).apply {
            order(ByteOrder.LITTLE_ENDIAN)
        }

        val coeffs = ArrayList<Float>(50)
        repeat(50) {
            coeffs.add(buffer.getFloat())
        }
        val m = buffer.getShort()
        val gain = buffer.getShort()

        return BelUserTProtocol(
            coeffs = coeffs,
            m = m,
            gain = gain
        )
    }
}

/*
 * Rebuilds a BelCompTProtocol from the 32-byte little-endian layout that cmdSerialize writes,
 * reading fields back in the same order.
 */
package unnamed

import java.nio.ByteBuffer
import java.nio.ByteOrder

object BelCompTProtocolSerializer {
    fun deserialize(bytes: ByteArray): BelCompTProtocol {
        return ByteBuffer.wrap(bytes).run {
            // Byte order must be set before the first read, because ByteBuffer defaults to
            // big-endian.
            order(ByteOrder.LITTLE_ENDIAN)
            // Input shorter than 32 bytes throws BufferUnderflowException partway through, and
            // bytes beyond 32 are ignored.
            val thresholdDb = float
            val ratioNum = float
            val attack = int
            val release = int
            val gain = float
            val knee = float
            val hold = float
            val range = float
            BelCompTProtocol(thresholdDb, ratioNum, attack, release, gain, knee, hold, range)
        }
    }
}

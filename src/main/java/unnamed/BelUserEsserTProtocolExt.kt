/*
 * Encodes the five floats as a fixed 20-byte little-endian block, fL first and outGain last,
 * matching the order BelUserEsserTProtocolSerializer reads.
 */
package unnamed

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun BelUserEsserTProtocol.cmdSerialize(): ByteArray {
    val buffer = ByteBuffer.allocate(cmdSize())
    buffer.order(ByteOrder.LITTLE_ENDIAN)
        .putFloat(fL)
        .putFloat(fH)
        .putFloat(threshold)
        .putFloat(range)
        .putFloat(outGain)
    return buffer.array()
}

fun BelUserEsserTProtocol.cmdSize() = 5 * 4

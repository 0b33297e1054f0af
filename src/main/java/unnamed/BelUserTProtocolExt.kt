/*
 * Encodes into a fixed 204-byte little-endian frame: exactly 50 floats, followed by m and gain as
 * shorts.
 */
package unnamed

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun BelUserTProtocol.cmdSerialize(): ByteArray {
    val buffer = ByteBuffer.allocate(cmdSize())
    buffer.order(ByteOrder.LITTLE_ENDIAN)
    // Lists longer than 50 are cut after 50 entries, and shorter lists are padded. For example, 48
    // coeffs gives missingCount 2.
    coeffs.take(50).forEach {
        buffer.putFloat(it)
    }
    // pad with zeros up to 50 coefficients
    val missingCount = 50 - coeffs.size.coerceAtMost(50)
    repeat(missingCount) {
        buffer.putFloat(0f)
    }
    buffer.order(ByteOrder.LITTLE_ENDIAN)
            .putShort(m)
            .putShort(gain)

    return buffer.array()
}

/**
 * 50 floats × 4 bytes + 2 shorts × 2 bytes = 204 bytes.
 */
fun BelUserTProtocol.cmdSize() = 50 * 4 + 2 * 2

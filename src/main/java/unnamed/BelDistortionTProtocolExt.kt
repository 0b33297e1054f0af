/*
 * Packs the three fields into 12 little-endian bytes (two 4-byte floats, then a 4-byte int),
 * matching the serializer's read order.
 */
package unnamed

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun BelDistortionTProtocol.cmdSize() = 12

fun BelDistortionTProtocol.cmdSerialize(): ByteArray =
    ByteBuffer.allocate(this.cmdSize())
        .order(ByteOrder.LITTLE_ENDIAN)
        .putFloat(this.gruWet)
        .putFloat(this.airWet)
        .putInt(this.mode)
        .array()

/*
 * Packs the eight fields into a fixed 32-byte little-endian buffer, in the same order as the
 * Parcel layout.
 */
package unnamed

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * 32 bytes is eight fields times 4 bytes each; adding a field without raising this overflows the
 * buffer.
 */
fun BelCompTProtocol.cmdSize() = 32

fun BelCompTProtocol.cmdSerialize() =
    ByteBuffer.allocate(this.cmdSize())
            .order(ByteOrder.LITTLE_ENDIAN)
            .putFloat(thresholdDb)
            .putFloat(ratioNum)
            .putInt(attack)
            .putInt(release)
            .putFloat(gain)
            .putFloat(knee)
            .putFloat(hold)
            .putFloat(range)
            .array()

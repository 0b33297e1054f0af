/*
 * Writes the six status bytes into a fixed six-byte array in declaration order; the derived maps
 * and isMainRx are not written.
 */
package unnamed

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HLAudioEnterBelPageResponseEntity.cmdSerialize(): ByteArray {
    val size = cmdSize()
    // The put order must match the get order in the serializer, or fields shift on a round trip.
    val buf = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN)
        .put(txConnectState)
        .put(masterSlaveMode)
        .put(oneClickBelStatus)
        .put(exclusiveBelStatus)
        .put(isRefreshCanto)
        .put(txApplicationState)

    return buf.array()
}

fun HLAudioEnterBelPageResponseEntity.cmdSize(): Int {
    val total = Byte.SIZE_BYTES +
            Byte.SIZE_BYTES +
            Byte.SIZE_BYTES +
            Byte.SIZE_BYTES +
            Byte.SIZE_BYTES +
            Byte.SIZE_BYTES

    return total
}

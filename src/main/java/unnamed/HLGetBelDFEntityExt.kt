/*
 * Writes deviceType then txPosition into a two-byte buffer; little-endian order has no effect on
 * single bytes.
 */
package unnamed

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HLGetBelDFEntity.cmdSerialize(): ByteArray {
    val size = cmdSize()
    val buf = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN)
        .put(deviceType)
        .put(txPosition)

    return buf.array()
}

fun HLGetBelDFEntity.cmdSize(): Int {
    val total = Byte.SIZE_BYTES +
            Byte.SIZE_BYTES

    return total
}

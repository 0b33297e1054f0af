/*
 * Packs an HLSetSamplingEntity into two bytes; cmdSize sets the buffer's size, so array() returns
 * exactly those bytes.
 */
package unnamed

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HLSetSamplingEntity.cmdSerialize(): ByteArray {
    val buffer = ByteBuffer.allocate(cmdSize())
    buffer.order(ByteOrder.LITTLE_ENDIAN)
        .put(deviceId)
        .put(sampling)
    return buffer.array()
}

fun HLSetSamplingEntity.cmdSize(): Int {
    return 1 + 1
}

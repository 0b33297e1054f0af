/*
 * Turns the sampling request into a one-byte array containing its device id, sized by cmdSize.
 */
package unnamed

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HLGetSamplingEntity.cmdSerialize(): ByteArray {
    val buffer = ByteBuffer.allocate(cmdSize())
    buffer.order(ByteOrder.LITTLE_ENDIAN)
    buffer.put(deviceId)
    return buffer.array()
}

fun HLGetSamplingEntity.cmdSize(): Int {
    return 1
}

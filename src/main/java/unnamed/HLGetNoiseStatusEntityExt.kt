/*
 * Encodes the request as one byte, its device id. cmdSize gives the buffer length of 1.
 */
package unnamed

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HLGetNoiseStatusEntity.cmdSerialize(): ByteArray {
    val buffer = ByteBuffer.allocate(cmdSize())
    buffer.order(ByteOrder.LITTLE_ENDIAN)
    buffer.put(deviceId)
    return buffer.array()
}

fun HLGetNoiseStatusEntity.cmdSize(): Int {
    return 1
}

/*
 * Emits a three-byte record in a fixed order: device id, noise level, noise status. This matches
 * cmdSize's count of 3.
 */
package unnamed

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HLGetNoiseStatusResponseEntity.cmdSerialize(): ByteArray {
    val buffer = ByteBuffer.allocate(cmdSize())
    buffer.order(ByteOrder.LITTLE_ENDIAN)
    buffer.put(deviceId)
    buffer.put(noiseLevel)
    buffer.put(noiseStatus)
    return buffer.array()
}

fun HLGetNoiseStatusResponseEntity.cmdSize(): Int {
    return 3
}

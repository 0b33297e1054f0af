/*
 * Packs an HLSetNoiseStatusEntity into three bytes in field order: device id, noise level, noise
 * status.
 */
package unnamed

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HLSetNoiseStatusEntity.cmdSerialize(): ByteArray {
    val buffer = ByteBuffer.allocate(cmdSize())
    buffer.order(ByteOrder.LITTLE_ENDIAN)
        .put(deviceId)
        .put(noiseLevel)
        .put(noiseStatus)
    return buffer.array()
}

fun HLSetNoiseStatusEntity.cmdSize(): Int {
    return 1 + 1 + 1
}

/*
 * Encodes HLGetGainLevelEntity as one byte holding deviceId, so the little-endian setting has no
 * effect.
 */
package unnamed

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HLGetGainLevelEntity.cmdSize(): Int {
    return Byte.SIZE_BYTES
}

fun HLGetGainLevelEntity.cmdSerialize(): ByteArray {
    val buffer = ByteBuffer.allocate(cmdSize())
    buffer.order(ByteOrder.LITTLE_ENDIAN)
    buffer.put(deviceId)
    return buffer.array()
}

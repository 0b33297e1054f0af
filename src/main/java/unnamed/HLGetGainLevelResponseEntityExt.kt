/*
 * Encodes HLGetGainLevelResponseEntity as two bytes, deviceId and then level, into a buffer sized
 * exactly by cmdSize.
 */
package unnamed

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HLGetGainLevelResponseEntity.cmdSize(): Int {
    return Byte.SIZE_BYTES+Byte.SIZE_BYTES
}

fun HLGetGainLevelResponseEntity.cmdSerialize(): ByteArray {
    val buffer = ByteBuffer.allocate(cmdSize())
    buffer.order(ByteOrder.LITTLE_ENDIAN)
    buffer.put(deviceId)
    buffer.put(level)
    return buffer.array()
}

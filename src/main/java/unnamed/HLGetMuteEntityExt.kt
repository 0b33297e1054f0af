/*
 * Serializes the request as a single byte holding its device id, with the buffer sized by cmdSize.
 */
package unnamed

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HLGetMuteEntity.cmdSerialize(): ByteArray {
    val buffer = ByteBuffer.allocate(cmdSize())
    buffer.order(ByteOrder.LITTLE_ENDIAN)
    buffer.put(deviceId)
    return buffer.array()
}

fun HLGetMuteEntity.cmdSize(): Int {
    return 1
}

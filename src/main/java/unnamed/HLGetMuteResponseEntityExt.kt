/*
 * Writes the device id, then the mute byte, into a two-byte array, the layout the matching
 * serializer reads back.
 */
package unnamed

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HLGetMuteResponseEntity.cmdSerialize(): ByteArray {
    val buffer = ByteBuffer.allocate(cmdSize())
    buffer.order(ByteOrder.LITTLE_ENDIAN)
    buffer.put(deviceId)
    buffer.put(mute)
    return buffer.array()
}

fun HLGetMuteResponseEntity.cmdSize(): Int {
    return 2
}

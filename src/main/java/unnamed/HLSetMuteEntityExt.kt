/*
 * Packs an HLSetMuteEntity into two bytes: the device id, then the mute byte copied unchanged.
 */
package unnamed

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HLSetMuteEntity.cmdSerialize(): ByteArray {
    val buffer = ByteBuffer.allocate(cmdSize())
    buffer.order(ByteOrder.LITTLE_ENDIAN)
        .put(deviceId)
        .put(mute)
    return buffer.array()
}

fun HLSetMuteEntity.cmdSize(): Int {
    return 1 + 1
}

/*
 * Encodes an HLSetMixEnableEntity as two bytes: the device id, then 1 when open or 0 when closed.
 */
package unnamed

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HLSetMixEnableEntity.cmdSerialize(): ByteArray {
    val buffer = ByteBuffer.allocate(cmdSize())
    buffer.order(ByteOrder.LITTLE_ENDIAN)
        .put(deviceId)
        .put(if (isOpen) 1.toByte() else 0.toByte())
    return buffer.array()
}

fun HLSetMixEnableEntity.cmdSize(): Int {
    return 1 + 1
}

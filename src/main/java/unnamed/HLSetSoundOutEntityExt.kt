/*
 * Encodes an HLSetSoundOutEntity as two bytes; for example, device 5 gives [5, 1] when open and
 * [5, 0] when closed.
 */
package unnamed

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HLSetSoundOutEntity.cmdSerialize(): ByteArray {
    val buffer = ByteBuffer.allocate(cmdSize())
    buffer.order(ByteOrder.LITTLE_ENDIAN)
        .put(deviceId)
        .put(if (isOpen) 1.toByte() else 0.toByte())
    return buffer.array()
}

fun HLSetSoundOutEntity.cmdSize(): Int {
    return 1 + 1
}

/*
 * Packs an HLSetSoundModeEntity as device id then sound mode, one byte each, for two bytes in
 * total.
 */
package unnamed

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HLSetSoundModeEntity.cmdSerialize(): ByteArray {
    val buffer = ByteBuffer.allocate(cmdSize())
    buffer.order(ByteOrder.LITTLE_ENDIAN)
        .put(deviceId)
        .put(soundMode)
    return buffer.array()
}

fun HLSetSoundModeEntity.cmdSize(): Int {
    return 1 + 1
}

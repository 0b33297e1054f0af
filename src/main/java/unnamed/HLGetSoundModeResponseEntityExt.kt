/*
 * Writes deviceId then soundMode into a two-byte array, in the order
 * HLGetSoundModeResponseEntitySerializer reads them.
 */
package unnamed

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HLGetSoundModeResponseEntity.cmdSerialize(): ByteArray{
    val buffer = ByteBuffer.allocate(cmdSize())
    return buffer.order(ByteOrder.LITTLE_ENDIAN)
        .put(this.deviceId)
        .put(this.soundMode)
        .array()
}

fun HLGetSoundModeResponseEntity.cmdSize(): Int{
    return 2
}

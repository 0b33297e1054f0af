/*
 * Serializes the sound-out query into a one-byte array containing only deviceId.
 */
package unnamed

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HLGetSoundOutEntity.cmdSerialize(): ByteArray{
    val buffer = ByteBuffer.allocate(cmdSize())
    return buffer.order(ByteOrder.LITTLE_ENDIAN)
        .put(this.deviceId)
        .array()
}

fun HLGetSoundOutEntity.cmdSize(): Int{
    return 1
}

/*
 * Packs HLSetBtEarSoundModeEntity into two bytes, deviceId then soundMode, the order its
 * deserializer reads them back.
 */
package unnamed

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HLSetBtEarSoundModeEntity.cmdSerialize(): ByteArray {
    val buffer = ByteBuffer.allocate(this.cmdSize())
    buffer.order(ByteOrder.LITTLE_ENDIAN)
    buffer.put(this.deviceId)     // 1字节 (u8)
    buffer.put(this.soundMode)     // 1字节 (u8)
    return buffer.array()
}
fun HLSetBtEarSoundModeEntity.cmdSize():Int{
    return 2
}

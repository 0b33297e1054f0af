/*
 * Writes HLSetBtEarSoundModeResponseEntity as its single isSuccess byte; little-endian order has
 * no effect on one byte.
 */
package unnamed

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HLSetBtEarSoundModeResponseEntity.cmdSerialize(): ByteArray {
    val buffer = ByteBuffer.allocate(this.cmdSize())
    buffer.order(ByteOrder.LITTLE_ENDIAN)
    buffer.put(this.isSuccess)     // 1字节 (u8)
    return buffer.array()
}
fun HLSetBtEarSoundModeResponseEntity.cmdSize():Int{
    return 1
}

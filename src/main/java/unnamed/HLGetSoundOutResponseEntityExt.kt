/*
 * Writes deviceId, then isOpen as 0x01 or 0x00, giving two bytes; the serializer treats only 0x01
 * as true.
 */
package unnamed

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HLGetSoundOutResponseEntity.cmdSerialize(): ByteArray{
    val buffer = ByteBuffer.allocate(cmdSize())
    return buffer.order(ByteOrder.LITTLE_ENDIAN)
        .put(this.deviceId)
        .put((if (this.isOpen) 0x01.toByte() else 0x00.toByte()))
        .array()
}

fun HLGetSoundOutResponseEntity.cmdSize(): Int{
    return 2
}

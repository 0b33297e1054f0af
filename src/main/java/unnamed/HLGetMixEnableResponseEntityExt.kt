/*
 * Packs the response's device id and open flag into a two-byte array, with the flag written as 1
 * or 0.
 */
package unnamed

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HLGetMixEnableResponseEntity.cmdSerialize(): ByteArray {
    val buffer = ByteBuffer.allocate(cmdSize())
    buffer.order(ByteOrder.LITTLE_ENDIAN)
    buffer.put(deviceId)
    buffer.put((if (isOpen) 1 else 0).toByte())
    return buffer.array()
}

fun HLGetMixEnableResponseEntity.cmdSize(): Int {
    return 2
}

/*
 * Writes deviceType, txPosition and isOpen in that order into a three-byte array, mirroring
 * HLSetBelDFEntitySerializer.
 */
package unnamed

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HLSetBelDFEntity.cmdSerialize(): ByteArray{
    val buffer = ByteBuffer.allocate(cmdSize())
    return buffer.order(ByteOrder.LITTLE_ENDIAN)
        .put(deviceType)
        .put(txPosition)
        .put(isOpen)
        .array()
}

fun HLSetBelDFEntity.cmdSize(): Int{
    return 3
}

/*
 * Encodes HLGetBelEXEntity as two bytes, deviceType first and then txPosition, into a buffer whose
 * capacity cmdSize sets to exactly those two bytes.
 */
package unnamed

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HLGetBelEXEntity.cmdSize(): Int {
    return Byte.SIZE_BYTES + Byte.SIZE_BYTES
}

fun HLGetBelEXEntity.cmdSerialize(): ByteArray {
    val buffer = ByteBuffer.allocate(cmdSize())
    buffer.order(ByteOrder.LITTLE_ENDIAN)
    buffer.put(deviceType)
    buffer.put(txPosition)
    return buffer.array()
}

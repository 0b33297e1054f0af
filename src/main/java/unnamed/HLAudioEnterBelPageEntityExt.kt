/*
 * Encodes the entity as exactly one byte: cmdSize returns Byte.SIZE_BYTES and cmdSerialize puts
 * updateStatus into that buffer.
 */
package unnamed

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HLAudioEnterBelPageEntity.cmdSerialize(): ByteArray {
    val size = cmdSize()
    val buf = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN)
        .put(updateStatus)

    return buf.array()
}

fun HLAudioEnterBelPageEntity.cmdSize(): Int {
    val total = Byte.SIZE_BYTES

    return total
}

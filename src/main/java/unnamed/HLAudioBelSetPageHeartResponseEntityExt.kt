/*
 * cmdSerialize allocates a buffer of cmdSize bytes, which is zero, so it returns an empty array.
 */
package unnamed

import java.nio.ByteBuffer

fun HLAudioBelSetPageHeartResponseEntity.cmdSerialize(): ByteArray {
    val size = cmdSize()
    val buf = ByteBuffer.allocate(size)

    return buf.array()
}

fun HLAudioBelSetPageHeartResponseEntity.cmdSize(): Int {
    val total = 0

    return total
}

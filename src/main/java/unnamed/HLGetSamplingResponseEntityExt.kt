/*
 * Packs deviceId then sampling into a little-endian buffer sized by cmdSize and returns its
 * backing array.
 */
package unnamed

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HLGetSamplingResponseEntity.cmdSerialize(): ByteArray{
    val buffer =  ByteBuffer.allocate(cmdSize())
    return buffer.order(ByteOrder.LITTLE_ENDIAN)
        .put(this.deviceId)
        .put(this.sampling)
        .array()
}

fun HLGetSamplingResponseEntity.cmdSize(): Int{
    return 2
}

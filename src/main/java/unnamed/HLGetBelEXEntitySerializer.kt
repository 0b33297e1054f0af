/*
 * Rebuilds HLGetBelEXEntity by reading deviceType from byte 0 and txPosition from byte 1, the same
 * order cmdSerialize writes them. Bytes past the second are ignored, and input shorter than two
 * bytes makes ByteBuffer.get throw BufferUnderflowException.
 */
package unnamed

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLGetBelEXEntitySerializer {

    //HLGetBelEXEntity 反序列化得到一个HLGetBelEXEntity
    fun deserialize(bytes: ByteArray): HLGetBelEXEntity {
        val buffer = ByteBuffer.wrap(bytes)
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        return HLGetBelEXEntity().apply {
            deviceType = buffer.get()
            txPosition = buffer.get()
        }
    }

}

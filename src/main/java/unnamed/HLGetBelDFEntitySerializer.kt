/*
 * Reads deviceType then txPosition, the order cmdSerialize writes; fewer than two bytes throws
 * BufferUnderflowException, extra bytes are ignored.
 */
package unnamed

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLGetBelDFEntitySerializer {

    fun deserialize(bytes: ByteArray): HLGetBelDFEntity {
        val buf = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)

        val deviceType = buf.get()
        val txPosition = buf.get()

        return HLGetBelDFEntity(
            deviceType = deviceType,
            txPosition = txPosition
        )
    }

}

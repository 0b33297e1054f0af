/*
 * Reads three bytes in order as deviceType, txPosition and isOpen, keeping each raw; fewer than
 * three bytes throws BufferUnderflowException, and extra bytes are ignored.
 */
package unnamed

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLSetBelDFEntitySerializer {
    fun deserialize(bytes: ByteArray): HLSetBelDFEntity{
        val buffer = ByteBuffer.wrap(bytes)
        buffer.order(ByteOrder.LITTLE_ENDIAN)

        val deviceType = buffer.get()
        val txPosition = buffer.get()
        val isOpen = buffer.get()

        return HLSetBelDFEntity(
            deviceType = deviceType,
            txPosition = txPosition,
            isOpen = isOpen
        )
    }
}

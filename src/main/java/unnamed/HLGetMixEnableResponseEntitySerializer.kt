/*
 * Reads a device id, then an open flag, from the first two bytes. Shorter input throws
 * BufferUnderflowException.
 */
package unnamed

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLGetMixEnableResponseEntitySerializer {
    fun deserialize(bytes: ByteArray): HLGetMixEnableResponseEntity {
        val buffer = ByteBuffer.wrap(bytes)
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        val deviceId = buffer.get()
        // Only a byte of exactly 1 means open; 0, 2 or -1 all give false.
        val isOpen = buffer.get().toInt() == 1
        return HLGetMixEnableResponseEntity(deviceId, isOpen)
    }
}

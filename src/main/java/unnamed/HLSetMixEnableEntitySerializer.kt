/*
 * Decodes an HLSetMixEnableEntity from the two bytes that cmdSerialize writes.
 */
package unnamed

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLSetMixEnableEntitySerializer {

    fun deserialize(bytes: ByteArray): HLSetMixEnableEntity {
        val buffer = ByteBuffer.wrap(bytes)
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        val deviceId = buffer.get()
        // Only a byte of exactly 1 reads as open; any other value, such as 2, gives false.
        val isOpen = buffer.get().toInt() == 1
        return HLSetMixEnableEntity(deviceId, isOpen)
    }
}

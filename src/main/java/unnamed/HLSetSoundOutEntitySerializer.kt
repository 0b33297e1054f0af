/*
 * Decodes the two-byte sound out form back into an entity.
 */
package unnamed

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLSetSoundOutEntitySerializer {

    fun deserialize(bytes: ByteArray): HLSetSoundOutEntity {
        val buffer = ByteBuffer.wrap(bytes)
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        val deviceId = buffer.get()
        // Only a byte of exactly 1 means open; any other value decodes as closed.
        val isOpen = buffer.get().toInt() == 1
        return HLSetSoundOutEntity(deviceId, isOpen)
    }
}

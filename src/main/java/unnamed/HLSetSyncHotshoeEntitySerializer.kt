/*
 * Rebuilds the entity from raw bytes by taking the first byte as onOff.
 */
package unnamed

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLSetSyncHotshoeEntitySerializer {

    fun deserialize(bytes: ByteArray): HLSetSyncHotshoeEntity {
        val buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
        // Only the first byte is read and any extra bytes are ignored; an empty array throws
        // BufferUnderflowException.
        val onOff: Byte = buffer.get()
        return HLSetSyncHotshoeEntity(
            onOff = onOff
        )
    }
}

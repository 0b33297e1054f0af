/*
 * Decodes the two-byte sound mode form; for example, bytes [5, 2] give deviceId 5 and soundMode 2.
 */
package unnamed

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLSetSoundModeEntitySerializer {

    fun deserialize(bytes: ByteArray): HLSetSoundModeEntity {
        val buffer = ByteBuffer.wrap(bytes)
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        val deviceId = buffer.get()
        val soundMode = buffer.get()
        return HLSetSoundModeEntity(deviceId, soundMode)
    }
}

/*
 * Reads the device id, then the mute byte, from the front of the array. Fewer than two bytes
 * raises BufferUnderflowException, and extra bytes are ignored.
 */
package unnamed

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLGetMuteResponseEntitySerializer {
    fun deserialize(bytes: ByteArray): HLGetMuteResponseEntity {
        val buffer = ByteBuffer.wrap(bytes)
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        val deviceId = buffer.get()
        val mute = buffer.get()
        return HLGetMuteResponseEntity(deviceId, mute)
    }
}

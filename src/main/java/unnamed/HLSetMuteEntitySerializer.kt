/*
 * Reverses the mute packing, reading the device id and then the mute byte.
 */
package unnamed

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLSetMuteEntitySerializer {

    fun deserialize(bytes: ByteArray): HLSetMuteEntity {
        val buffer = ByteBuffer.wrap(bytes)
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        // Input shorter than two bytes makes get throw BufferUnderflowException; any bytes past
        // the second are ignored.
        val deviceId = buffer.get()
        val mute = buffer.get()
        return HLSetMuteEntity(deviceId, mute)
    }
}

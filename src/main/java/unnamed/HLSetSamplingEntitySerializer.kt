/*
 * Reads the device id and then the sampling byte, mirroring cmdSerialize; each byte is copied as
 * it is, with no range check.
 */
package unnamed

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLSetSamplingEntitySerializer {

    fun deserialize(bytes: ByteArray): HLSetSamplingEntity {
        val buffer = ByteBuffer.wrap(bytes)
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        val deviceId = buffer.get()
        val sampling = buffer.get()
        return HLSetSamplingEntity(deviceId, sampling)
    }
}

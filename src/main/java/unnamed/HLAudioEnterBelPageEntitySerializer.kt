/*
 * Decodes updateStatus from the first byte, matching the one-byte layout cmdSerialize writes.
 */
package unnamed

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLAudioEnterBelPageEntitySerializer {

    fun deserialize(bytes: ByteArray): HLAudioEnterBelPageEntity {
        val buf = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)

        // An empty array throws BufferUnderflowException; any extra bytes are ignored.
        val updateStatus = buf.get()

        return HLAudioEnterBelPageEntity(
            updateStatus = updateStatus
        )
    }

}

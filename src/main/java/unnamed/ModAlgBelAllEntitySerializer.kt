/*
 * Reads the two leading bytes, then hands every remaining byte to the nested protocol deserializer
 * and moves past the part it consumed.
 */
package unnamed

import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder

object ModAlgBelAllEntitySerializer {

    fun deserialize(bytes: ByteArray): ModAlgBelAllEntity {
        val buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
        val deviceType: Byte = buffer.get()
        val txPosition: Byte = buffer.get()
        var belAll: ModAlgBelTProtocol
        run {
            // Copying the remaining bytes moves the position to the end, so it is reset to p plus
            // the parsed part's cmdSize.
            val p = buffer.position()
            val remainingBytes = ByteArray(buffer.remaining())
            buffer.get(remainingBytes)
            belAll = ModAlgBelTProtocolSerializer.deserialize(remainingBytes)
            (buffer as Buffer).position(p + belAll.cmdSize())
        }
        return ModAlgBelAllEntity(deviceType, txPosition, belAll)
    }
}

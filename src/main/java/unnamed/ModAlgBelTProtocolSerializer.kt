/*
 * Splits a byte array into the UI part and then the DSP part. Each part is parsed from all
 * remaining bytes, and the position is then advanced by that part's cmdSize.
 */
package unnamed

import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder

object ModAlgBelTProtocolSerializer {

    fun deserialize(bytes: ByteArray): ModAlgBelTProtocol {
        val buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
        val belUiH: ModBelUiTProtocol
        run {
            // The UI deserializer sees the whole remaining array, and its cmdSize decides where
            // the DSP part begins; for example, a UI size of 4 starts DSP at offset 4.
            val p: Int = buffer.position()
            val remainingBytes = ByteArray(buffer.remaining())
            buffer.get(remainingBytes)
            belUiH = ModBelUiTProtocolSerializer.deserialize(remainingBytes)
            (buffer as Buffer).position(p + belUiH.cmdSize())
        }
        val belDspH: ModBelDspTProtocol
        run {
            // Any bytes after the DSP part's cmdSize are left unread.
            val p: Int = buffer.position()
            val remainingBytes = ByteArray(buffer.remaining())
            buffer.get(remainingBytes)
            belDspH = ModBelDspTProtocolSerializer.deserialize(remainingBytes)
            (buffer as Buffer).position(p + belDspH.cmdSize())
        }
        return ModAlgBelTProtocol(
            belUiH = belUiH,
            belDspH = belDspH
        )
    }
}

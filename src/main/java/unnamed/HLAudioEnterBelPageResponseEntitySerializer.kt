/*
 * Reads six bytes in the order cmdSerialize writes them and builds the response entity, whose init
 * block then derives the status maps and isMainRx from them.
 */
package unnamed

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLAudioEnterBelPageResponseEntitySerializer {

    fun deserialize(bytes: ByteArray): HLAudioEnterBelPageResponseEntity {
        val buf = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)

        // Fewer than six bytes makes a get throw BufferUnderflowException; bytes after the sixth
        // are ignored.
        val txConnectState = buf.get()
        val masterSlaveMode = buf.get()
        val oneClickBelStatus = buf.get()
        val exclusiveBelStatus = buf.get()
        val isRefreshCanto = buf.get()
        val txApplicationState = buf.get()

        return HLAudioEnterBelPageResponseEntity(
            txConnectState = txConnectState,
            masterSlaveMode = masterSlaveMode,
            oneClickBelStatus = oneClickBelStatus,
            exclusiveBelStatus = exclusiveBelStatus,
            isRefreshCanto = isRefreshCanto,
            txApplicationState = txApplicationState
        )
    }

}

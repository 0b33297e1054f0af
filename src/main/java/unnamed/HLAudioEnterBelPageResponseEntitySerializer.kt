package unnamed

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLAudioEnterBelPageResponseEntitySerializer {

    fun deserialize(bytes: ByteArray): HLAudioEnterBelPageResponseEntity {
        val buf = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)

        // Reads must follow the same field order as cmdSerialize. Fewer than six bytes throws
        // BufferUnderflowException, and extra trailing bytes are ignored. The init block rebuilds
        // the derived status maps.
        val ret_txConnectState = buf.get()
        val ret_masterSlaveMode = buf.get()
        val ret_oneClickBelStatus = buf.get()
        val ret_exclusiveBelStatus = buf.get()
        val ret_isRefreshCanto = buf.get()
        val ret_txApplicationState = buf.get()

        return HLAudioEnterBelPageResponseEntity(
            txConnectState = ret_txConnectState,
            masterSlaveMode = ret_masterSlaveMode,
            oneClickBelStatus = ret_oneClickBelStatus,
            exclusiveBelStatus = ret_exclusiveBelStatus,
            isRefreshCanto = ret_isRefreshCanto,
            txApplicationState = ret_txApplicationState
        )
    }

}

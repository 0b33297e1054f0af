package unnamed

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLGetBelDFEntitySerializer {

    fun deserialize(bytes: ByteArray): HLGetBelDFEntity {
        val buf = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)

        // The read order must mirror cmdSerialize. Input shorter than two bytes throws
        // BufferUnderflowException.
        val ret_deviceType = buf.get()
        val ret_txPosition = buf.get()

        return HLGetBelDFEntity(
            deviceType = ret_deviceType,
            txPosition = ret_txPosition
        )
    }

}

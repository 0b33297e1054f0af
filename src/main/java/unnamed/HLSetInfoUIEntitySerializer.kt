/*
 * Parses two header bytes, throwing BufferUnderflowException if either is missing, then passes all
 * remaining bytes to ModBelUiTProtocolSerializer, which reverses HLSetInfoUIEntity.cmdSerialize.
 */
package unnamed

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLSetInfoUIEntitySerializer {

    /**
     * 将指令数据反序列化为实体
     * @return [HLSetInfoUIEntity]
     */
    fun deserialize(bytes: ByteArray): HLSetInfoUIEntity {
        val buffer = ByteBuffer.wrap(bytes)
        buffer.order(ByteOrder.LITTLE_ENDIAN)

        val deviceType = buffer.get()
        val txPosition = buffer.get()

        val cur = buffer.position()
        // Copies the whole tail after the header, so a 10-byte input gives the nested parser 8
        // bytes.
        val belUiBytes = ByteArray(buffer.remaining())
        buffer.get(belUiBytes)
        val belUi = ModBelUiTProtocolSerializer.deserialize(belUiBytes)
        buffer.position(cur + belUi.cmdSize())

        return HLSetInfoUIEntity(deviceType, txPosition, belUi)
    }
}

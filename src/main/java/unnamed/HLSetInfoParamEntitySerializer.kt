/*
 * Parses two header bytes, throwing BufferUnderflowException if either is missing, then passes all
 * remaining bytes to ModBelDspTProtocolSerializer, which reverses
 * HLSetInfoParamEntity.cmdSerialize.
 */
package unnamed

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLSetInfoParamEntitySerializer {

    /**
     * 将指令数据反序列化为实体
     * @return [HLSetInfoParamEntity]
     */
    fun deserialize(bytes: ByteArray): HLSetInfoParamEntity {
        val buffer = ByteBuffer.wrap(bytes)
        buffer.order(ByteOrder.LITTLE_ENDIAN)

        val deviceType = buffer.get()
        val txPosition = buffer.get()

        val cur = buffer.position()
        // Copies everything after the header at once, so a 10-byte input gives the nested parser 8
        // bytes.
        val beldspBytes = ByteArray(buffer.remaining())
        buffer.get(beldspBytes)
        val belDsp = ModBelDspTProtocolSerializer.deserialize(beldspBytes)
        buffer.position(cur + belDsp.cmdSize())

        return HLSetInfoParamEntity(deviceType, txPosition, belDsp)
    }
}

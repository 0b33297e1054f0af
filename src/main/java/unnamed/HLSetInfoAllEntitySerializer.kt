/*
 * Parses two header bytes, then passes all remaining bytes to ModAlgBelTProtocolSerializer, which
 * reverses HLSetInfoAllEntity.cmdSerialize.
 */
package unnamed

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLSetInfoAllEntitySerializer {

    /**
     * 将指令数据反序列化为实体
     * @return [HLSetInfoAllEntity]
     */
    fun deserialize(bytes: ByteArray): HLSetInfoAllEntity {
        val buffer = ByteBuffer.wrap(bytes)
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        val deviceType = buffer.get()
        val txPosition = buffer.get()
        val cur = buffer.position()
        // Copies everything after the header at once, so a 10-byte input gives the nested parser 8
        // bytes.
        val belAllBytes = ByteArray(buffer.remaining())
        buffer.get(belAllBytes)
        val belAll = ModAlgBelTProtocolSerializer.deserialize(belAllBytes)
        buffer.position(cur + belAll.cmdSize())
        return HLSetInfoAllEntity(deviceType, txPosition, belAll)
    }
}

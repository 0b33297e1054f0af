/*
 * Decodes exactly four ModBelUiTProtocol records in a row, whatever the array length. For each
 * record it hands all the remaining bytes to ModBelUiTProtocolSerializer and then moves the
 * position forward by that record's cmdSize.
 */
package unnamed

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLGetBelUIEntitySerializer {

    //将ByteArray的指令反序列化得到一个HLGetBelUIEntity对象
    fun deserialize(bytes: ByteArray): HLGetBelUIEntity {
        val buffer = ByteBuffer.wrap(bytes)
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        val uiInfo = mutableListOf<ModBelUiTProtocol>()
        for (i in 0 until 4) {
            //每条数据解析成一个ModBelUiTProtocol对象
            val currentPosition = buffer.position()
            // Copying the remaining bytes gives the nested deserializer an array that starts at
            // this record, but the get also moves the position to the end of the buffer.
            val remainingBytes = ByteArray(buffer.remaining())
            buffer.get(remainingBytes)
            val modBelUiTProtocol = ModBelUiTProtocolSerializer.deserialize(remainingBytes)
            uiInfo.add(modBelUiTProtocol)
            // Rewinds to just past this record, which lines up with the next record only if
            // cmdSize equals the number of bytes the nested deserializer read.
            buffer.position(currentPosition + modBelUiTProtocol.cmdSize())
        }
        return HLGetBelUIEntity().apply {
            this.uiInfo = uiInfo
        }
    }
}

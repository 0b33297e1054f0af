/*
 * Reads five little-endian shorts in the order cmdSerialize writes them and assigns them to a
 * fresh HLChainInputVUGetEntity.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLChainInputVUGetEntitySerializer {
    fun deserialize(bytes: ByteArray): HLChainInputVUGetEntity {
        val byteBuffer = ByteBuffer.wrap(bytes)
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN)

        // The bytes 10 00 give voiceOneVU 16. An input shorter than 10 bytes throws
        // BufferUnderflowException.
        var val1 = byteBuffer.getShort()
        var val2 = byteBuffer.getShort()
        var val3 = byteBuffer.getShort()
        var val4 = byteBuffer.getShort()
        var val5 = byteBuffer.getShort()
        return HLChainInputVUGetEntity().apply {
            voiceOneVU = val1
            voiceTwoVU = val2
            instVU     = val3
            accLeftVU  = val4
            accRightVU = val5
        }
    }
}

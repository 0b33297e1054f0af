/*
 * Rebuilds an HLChainOutputVUEntity from the 16-byte layout of cmdSerialize. It reads eight
 * little-endian shorts and assigns them to the fields in the same order.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLChainOutputVUEntitySerializer {
    fun deserialize(bytes: ByteArray): HLChainOutputVUEntity {
        val byteBuffer = ByteBuffer.wrap(bytes)
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN)
        // Each read advances two bytes, so val1 is bytes 0–1 and val8 is bytes 14–15. The bytes FF
        // 7F give 32767, and 00 80 give -32768.
        val val1 = byteBuffer.getShort()
        val val2= byteBuffer.getShort()
        val val3 = byteBuffer.getShort()
        val val4 = byteBuffer.getShort()
        val val5 = byteBuffer.getShort()
        val val6 = byteBuffer.getShort()
        val val7 = byteBuffer.getShort()
        val val8 = byteBuffer.getShort()
        return HLChainOutputVUEntity().apply {
            masterLeftVU = val1
            masterRightVU = val2
            slaveLeftVU = val3
            slaveRightVU= val4
            dacLeftVU = val5
            dacRightVU= val6
            owsLeftVU = val7
            owsRightVU= val8
        }

    }
}

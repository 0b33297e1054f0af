/*
 * Parses the 39-byte frame written by cmdSerialize back into an HLBtStatusForHeartEntity: six
 * sign-extended MAC bytes, then a 33-byte name field.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLBtStatusForHeartEntitySerializer {
    fun deserialize(bytes: ByteArray): HLBtStatusForHeartEntity {
        val byteBuffer = ByteBuffer.wrap(bytes)
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN)

        var mac = MutableList<Int>(6){ byteBuffer.get().toInt()}

        val tmp = ByteArray(33)
        byteBuffer.get(tmp)
        val validBytes = mutableListOf<Byte>()
        // The name stops at the first zero byte, so the padding is dropped. A 33-byte name with no
        // zero byte is kept whole.
        for(ch in tmp){
            if (ch != '\u0000'.code.toByte()) {
                validBytes.add(ch)
            } else {
                // 遇到 \0 停止
                break
            }
        }
        val str = String(validBytes.toByteArray(), Charsets.UTF_8)

        return HLBtStatusForHeartEntity(
            mac = mac,
            btName = str
        )
    }
}

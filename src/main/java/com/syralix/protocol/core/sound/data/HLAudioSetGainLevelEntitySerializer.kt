/*
 * Decodes the layout that cmdSerialize writes, reading deviceId, gear and num in that order.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLAudioSetGainLevelEntitySerializer {
    fun deserialize(bytes: ByteArray): HLAudioSetGainLevelEntity {
        val buffer = ByteBuffer.wrap(bytes)
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        // Fewer than three bytes throws BufferUnderflowException, and any extra trailing bytes are
        // left unread.
        val deviceId = buffer.get()
        val gear = buffer.get()
        val num = buffer.get()
        return HLAudioSetGainLevelEntity(deviceId, gear, num)
    }

}

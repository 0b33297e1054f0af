/*
 * Reads txGain back as a little-endian int from the first 4 bytes, matching cmdSerialize. Shorter
 * input throws BufferUnderflowException.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLAudioUACMicGainSupEntitySerializer {

    fun deserialize(bytes: ByteArray): HLAudioUACMicGainSupEntity {
        val buffer = ByteBuffer.wrap(bytes)
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        val txGain = buffer.int
        return HLAudioUACMicGainSupEntity(txGain)
    }

}

/*
 * Decodes HLAudioInVoiceEntity from 15 bytes: five volume bytes, then five mute bytes, then five
 * solo bytes. Input shorter than 15 bytes throws BufferUnderflowException.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

internal object HLAudioInVoiceEntitySerializer {
    fun deserialize(bytes: ByteArray): HLAudioInVoiceEntity {
        val buffer = ByteBuffer.wrap(bytes).apply { order(ByteOrder.LITTLE_ENDIAN) }
        val trackVol = mutableListOf<Int>()
        for (i in 0 until 5) {
            // The byte is sign-extended, so 0xC8 becomes -56, not 200.
            trackVol.add(buffer.get().toInt())
        }

        val trackMute = mutableListOf<Int>()
        for (i in 0 until 5) {
            trackMute.add(buffer.get().toInt())
        }

        val trackSolo = mutableListOf<Int>()
        for (i in 0 until 5) {
            trackSolo.add(buffer.get().toInt())
        }

        return HLAudioInVoiceEntity(
            trackVol = trackVol,
            trackMute = trackMute,
            trackSolo = trackSolo,
        )
    }
}

/*
 * Reads HLAudioSetWorkModeEntity from the array's first byte; trailing bytes are ignored and empty
 * input throws.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

internal object HLAudioSetWorkModeEntitySerializer {
    fun deserialize(bytes: ByteArray): HLAudioSetWorkModeEntity {
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).run {
            HLAudioSetWorkModeEntity(get())
        }
    }
}

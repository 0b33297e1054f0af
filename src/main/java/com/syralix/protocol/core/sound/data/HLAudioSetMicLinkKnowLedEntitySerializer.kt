/*
 * Rebuilds HLAudioSetMicLinkKnowLedEntity from the array's first byte; extra bytes are ignored and
 * empty input throws BufferUnderflowException.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

internal object HLAudioSetMicLinkKnowLedEntitySerializer {
    fun deserialize(bytes: ByteArray): HLAudioSetMicLinkKnowLedEntity {
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).run {
            HLAudioSetMicLinkKnowLedEntity(get())
        }
    }
}

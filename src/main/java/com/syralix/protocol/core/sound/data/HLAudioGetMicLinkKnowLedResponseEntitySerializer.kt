/*
 * Rebuilds a pairing-light reply by taking isOpen from the first byte and ignoring the rest. An
 * empty array throws BufferUnderflowException.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

internal object HLAudioGetMicLinkKnowLedResponseEntitySerializer {
    fun deserialize(bytes: ByteArray): HLAudioGetMicLinkKnowLedResponseEntity {
        val buffer = ByteBuffer.wrap(bytes)
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        return HLAudioGetMicLinkKnowLedResponseEntity(
            isOpen = buffer.get()
        )
    }
}

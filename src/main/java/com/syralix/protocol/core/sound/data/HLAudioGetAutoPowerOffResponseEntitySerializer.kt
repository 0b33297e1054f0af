/*
 * Rebuilds the response from the first byte of the array and ignores any further bytes. An empty
 * array throws BufferUnderflowException, and byte order does not matter for one byte.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLAudioGetAutoPowerOffResponseEntitySerializer {
    fun deserialize(data: ByteArray): HLAudioGetAutoPowerOffResponseEntity {
        val bb = ByteBuffer.wrap(data)
        bb.order(ByteOrder.LITTLE_ENDIAN)

        var low = bb.get()

        return HLAudioGetAutoPowerOffResponseEntity(
            isOpen = low
        )
    }
}

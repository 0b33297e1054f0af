/*
 * Reads four bytes back into a home-info entity in the same field order that cmdSerialize writes.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLHomeInfoResponseEntitySerializer {
    /**
     * Fewer than four bytes throws BufferUnderflowException, and any trailing bytes are ignored.
     */
    fun deserialize(bytes: ByteArray): HLHomeInfoResponseEntity =
        ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).run {
            HLHomeInfoResponseEntity(
                isSuccess = get(),
                mixSound = get(),
                micLight = get(),
                micColorKnow = get()
            )
        }

}

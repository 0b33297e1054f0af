/*
 * Decodes a four-byte array into an HLSwitchSoundPreBusEntity, one byte per switch: reverb,
 * datverb, delay, room.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLSwitchSoundPreBusEntitySerializer {
    fun deserialize(bytes: ByteArray): HLSwitchSoundPreBusEntity {
        val buffer = ByteBuffer.wrap(bytes)
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        // Only a byte of exactly 1 reads as true, so 2 or 0xFF give false. An array shorter than
        // four bytes throws BufferUnderflowException.
        val reverbSwitch: Boolean = buffer.get().toInt() == 1
        val datverbSwitch: Boolean = buffer.get().toInt() == 1
        val delaySwitch: Boolean = buffer.get().toInt() == 1
        val roomSwitch: Boolean = buffer.get().toInt() == 1

        return HLSwitchSoundPreBusEntity(
            reverbSwitch,
            datverbSwitch,
            delaySwitch,
            roomSwitch
        )
    }
}

/*
 * Rebuilds HLSwitchSoundSpaceEntity from the four bytes that cmdSerialize writes, read in the
 * order reverb, datverb, delay, room.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLSwitchSoundSpaceEntitySerializer {
    fun deserialize(bytes: ByteArray): HLSwitchSoundSpaceEntity {
        val buffer = ByteBuffer.wrap(bytes)
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        // Only a byte of 1 gives true, and any other value gives false. An array under four bytes
        // throws BufferUnderflowException.
        val reverbSwitch: Boolean = buffer.get().toInt() == 1
        val datverbSwitch: Boolean = buffer.get().toInt() == 1
        val delaySwitch: Boolean = buffer.get().toInt() == 1
        val roomSwitch: Boolean = buffer.get().toInt() == 1

        return HLSwitchSoundSpaceEntity(
            reverbSwitch,
            datverbSwitch,
            delaySwitch,
            roomSwitch
        )
    }
}

/*
 * Reverses cmdSerialize by reading a little-endian Int, a Float and four bytes. The bytes are
 * signed, so 200 written as one byte comes back as -56. Arrays shorter than 12 bytes throw
 * BufferUnderflowException.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HlVirtualRemoteControlEntitySerializer {
    fun deserialize(bytes: ByteArray): HlVirtualRemoteControlEntity {
        val buffer = ByteBuffer.wrap(bytes).apply { order(ByteOrder.LITTLE_ENDIAN) }
        val twsVol = buffer.getInt()
        val reverbVol = buffer.getFloat()
        val toneId = buffer.get()
        val musicStyleType = buffer.get()
        val trackMute = buffer.get()
        val dodgeSwitch = buffer.get()
        return HlVirtualRemoteControlEntity(twsVol, reverbVol, toneId.toInt(), musicStyleType.toInt(), trackMute.toInt(), dodgeSwitch.toInt())
    }
}

/*
 * Reads the five bytes written by cmdSerialize back into the five switches, in the same order.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLSwitchSoundBusEntitySerializer {
    fun deserialize(bytes: ByteArray): HLSwitchSoundBusEntity {
        val byteBuffer = ByteBuffer.wrap(bytes)
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN)
        // Each byte means on only if it is exactly 1. Fewer than five bytes throws
        // BufferUnderflowException, and extra bytes are ignored.
        return HLSwitchSoundBusEntity(
             compressSwitch = byteBuffer.get().toInt() == 1,
             eqSwitch = byteBuffer.get().toInt() == 1,
             distortionSwitch = byteBuffer.get().toInt() == 1,
             msEqSwitch = byteBuffer.get().toInt() == 1,
             limiterSwitch = byteBuffer.get().toInt() == 1
        )
    }
}

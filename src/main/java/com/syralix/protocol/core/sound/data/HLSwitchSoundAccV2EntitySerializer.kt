/*
 * Decodes the five acc V2 switch bytes in the same order as cmdSerialize writes them, treating
 * only a value of 1 as on.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLSwitchSoundAccV2EntitySerializer {
    fun deserialize(bytes: ByteArray): HLSwitchSoundAccV2Entity {
        val byteBuffer = ByteBuffer.wrap(bytes)
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN)
        // Only the first five bytes are read and any trailing bytes are ignored, which lets the
        // chain decoder pass in everything that remains. Input shorter than five bytes throws
        // BufferUnderflowException.
        val sideCompressSwitch = byteBuffer.get().toInt() == 1
        val limiterSwitch = byteBuffer.get().toInt() == 1
        val lufsSwitch = byteBuffer.get().toInt() == 1
        val inputDelaySwitch = byteBuffer.get().toInt() == 1
        val smartCarvingSwitch = byteBuffer.get().toInt() == 1
        return HLSwitchSoundAccV2Entity(
            sideCompressSwitch,
            limiterSwitch,
            lufsSwitch,
            inputDelaySwitch,
            smartCarvingSwitch,
        )
    }

}

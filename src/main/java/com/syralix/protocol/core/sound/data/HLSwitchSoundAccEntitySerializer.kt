/*
 * Decodes two bytes in order, where only a byte equal to 1 means on; any other value, such as
 * 0x02, reads as off.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLSwitchSoundAccEntitySerializer {
    fun deserialize(bytes: ByteArray): HLSwitchSoundAccEntity {
        val byteBuffer = ByteBuffer.wrap(bytes)
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN)
        val sideCompressSwitch = byteBuffer.get().toInt() == 1
        val limiterSwitch = byteBuffer.get().toInt() == 1
        return HLSwitchSoundAccEntity(
            sideCompressSwitch,
            limiterSwitch
        )
    }

}

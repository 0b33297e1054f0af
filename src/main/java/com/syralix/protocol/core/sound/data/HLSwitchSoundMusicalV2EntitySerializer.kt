/*
 * Rebuilds the ten-flag entity from bytes laid out as cmdSerialize writes them, one byte per flag
 * in declaration order.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLSwitchSoundMusicalV2EntitySerializer {
    fun deserialize(bytes: ByteArray): HLSwitchSoundMusicalV2Entity {
        val buffer = ByteBuffer.wrap(bytes)
        buffer.order(ByteOrder.LITTLE_ENDIAN)

        // Only a byte equal to 1 yields true, so 2 or 0xFF read as false; input shorter than ten
        // bytes throws BufferUnderflowException, and extra bytes are ignored.
        return HLSwitchSoundMusicalV2Entity(
            eq1Switch = buffer.get() == 1.toByte(),
            mtbdCompressSwitch = buffer.get() == 1.toByte(),
            eq2Switch = buffer.get() == 1.toByte(),
            compressSwitch = buffer.get() == 1.toByte(),
            sideCompressSwitch = buffer.get() == 1.toByte(),
            limiterSwitch = buffer.get() == 1.toByte(),
            noisegateSwitch = buffer.get() == 1.toByte(),
            hpfSwitch = buffer.get() == 1.toByte(),
            lufsSwitch = buffer.get() == 1.toByte(),
            smartEqSwitch = buffer.get() == 1.toByte()
        )
    }
}

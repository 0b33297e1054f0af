/*
 * Rebuilds the entity from bytes in the layout that cmdSerialize produces, reading one byte per
 * switch in field order.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLSwitchSoundMusicalEntitySerializer {
    fun deserialize(bytes: ByteArray): HLSwitchSoundMusicalEntity {
        val buffer = ByteBuffer.wrap(bytes).apply { order(ByteOrder.LITTLE_ENDIAN) };

        // Only a byte equal to 1 counts as on, so 0 or any other value, such as 2, gives false.
        // Fewer than six bytes throws BufferUnderflowException, and any extra bytes are ignored.
        val eq1Switch: Boolean = buffer.get() == 1.toByte()
        val mtbdCompressSwitch: Boolean = buffer.get() == 1.toByte()
        val eq2Switch: Boolean = buffer.get() == 1.toByte()
        val compressSwitch: Boolean = buffer.get() == 1.toByte()
        val sideCompressSwitch: Boolean = buffer.get() == 1.toByte()
        val limiterSwitch: Boolean = buffer.get() == 1.toByte()

        return HLSwitchSoundMusicalEntity(
            eq1Switch, mtbdCompressSwitch, eq2Switch,
            compressSwitch, sideCompressSwitch, limiterSwitch)
    }
}

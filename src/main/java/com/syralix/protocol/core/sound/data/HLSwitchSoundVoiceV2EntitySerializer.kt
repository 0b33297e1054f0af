/*
 * Rebuilds the switch entity from the 11-byte layout that cmdSerialize writes, reading one byte
 * per flag in the same order, so the two must change together.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLSwitchSoundVoiceV2EntitySerializer {

    /**
     * Needs at least 11 bytes or ByteBuffer.get throws BufferUnderflowException; bytes past the
     * eleventh are ignored.
     */
    fun deserialize(bytes: ByteArray): HLSwitchSoundVoiceV2Entity {
        val buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
        // Only a byte equal to 1 counts as on, so 0x02 or 0xFF decode as off.
        val eq1Switch = buffer.get() == 1.toByte()
        val mtbdCompressSwitch = buffer.get() == 1.toByte()
        val compress1Switch = buffer.get() == 1.toByte()
        val compress2Switch = buffer.get() == 1.toByte()
        val eq2Switch = buffer.get() == 1.toByte()
        val deEsserSwitch = buffer.get() == 1.toByte()
        val limiterSwitch = buffer.get() == 1.toByte()
        val noisegateSwitch = buffer.get() == 1.toByte()
        val hpfSwitch = buffer.get() == 1.toByte()
        val lufsSwitch = buffer.get() == 1.toByte()
        val smartEqSwitch = buffer.get() == 1.toByte()

        // Named arguments keep each value on the right field whatever the parameter order.
        return HLSwitchSoundVoiceV2Entity(
            eq1Switch = eq1Switch,
            mtbdCompressSwitch = mtbdCompressSwitch,
            compress1Switch = compress1Switch,
            compress2Switch = compress2Switch,
            eq2Switch = eq2Switch,
            deEsserSwitch = deEsserSwitch,
            limiterSwitch = limiterSwitch,
            noisegateSwitch = noisegateSwitch,
            hpfSwitch = hpfSwitch,
            lufsSwitch = lufsSwitch,
            smartEqSwitch = smartEqSwitch,
        )
    }
}

/*
 * Parses two consecutive little-endian floats, warm gain and then light gain, from the start of
 * the array; any bytes after the first eight are ignored.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLAudioNoviceMusicEntityEQConfigNoviceSerializer {
    fun deserialize(bytes: ByteArray): HLAudioNoviceMusicEntity.EQConfigNovice {
        val buf = ByteBuffer.wrap(bytes)
        buf.order(ByteOrder.LITTLE_ENDIAN)

        val warmGain = buf.float
        val lightGain = buf.float

        return HLAudioNoviceMusicEntity.EQConfigNovice(
            warmGain = warmGain,
            lightGain = lightGain
        )
    }
}

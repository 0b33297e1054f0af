/*
 * Reads eight little-endian floats, 32 bytes in all, as min/max pairs for gru2, gru1, valve and
 * exp. They are passed positionally, so their order must match the constructor's parameter order;
 * input shorter than 32 bytes throws BufferUnderflowException.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLAudioNoviceMusicEntityHlNoviceDistortionRangeSerializer {
    fun deserialize(bytes: ByteArray): HLAudioNoviceMusicEntity.HlNoviceDistortionRange {
        val buf = ByteBuffer.wrap(bytes)
        buf.order(ByteOrder.LITTLE_ENDIAN)

        val gru2Min = buf.float
        val gru2Max = buf.float
        val gru1Min = buf.float
        val gru1Max = buf.float
        val valveMin = buf.float
        val valveMax = buf.float
        val expMin = buf.float
        val expMax = buf.float

        return HLAudioNoviceMusicEntity.HlNoviceDistortionRange(
            gru2Min, gru2Max,
            gru1Min, gru1Max,
            valveMin, valveMax,
            expMin, expMax
        )
    }
}

/*
 * Reads twelve 4-byte little-endian values, 48 bytes in all, into a reverb range, in the entity's
 * field order.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLAudioNoviceMusicEntityHlNoviceReverbRangeSerializer {
    /**
     * Each read uses the type of its field: room, delay and predelay bounds are Ints, while
     * feedback, decay and diffusion are Floats. Reading an Int slot with buf.float would
     * reinterpret its bits rather than convert the value. Arguments are positional, so they must
     * match the constructor order.
     */
    fun deserialize(bytes: ByteArray): HLAudioNoviceMusicEntity.HlNoviceReverbRange {
        val buf = ByteBuffer.wrap(bytes)
        buf.order(ByteOrder.LITTLE_ENDIAN)

        val roommsMin = buf.int
        val roommsMax = buf.int
        val delaymsMin = buf.int
        val delaymsMax = buf.int
        val feedbackMin = buf.float
        val feedbackMax = buf.float
        val predelayMin = buf.int
        val predelayMax = buf.int
        val decayMin = buf.float
        val decayMax = buf.float
        val diffusionMin = buf.float
        val diffusionMax = buf.float

        return HLAudioNoviceMusicEntity.HlNoviceReverbRange(
            roommsMin,
            roommsMax,
            delaymsMin,
            delaymsMax,
            feedbackMin,
            feedbackMax,
            predelayMin,
            predelayMax,
            decayMin,
            decayMax,
            diffusionMin,
            diffusionMax
        )
    }
}

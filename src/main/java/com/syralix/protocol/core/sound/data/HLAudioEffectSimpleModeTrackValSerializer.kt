/*
 * Decodes four little-endian floats in the order cmdSerialize writes them: low, mid, high, slider.
 * Arrays shorter than 16 bytes throw BufferUnderflowException, and any extra bytes are ignored.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLAudioEffectSimpleModeTrackValSerializer {
    fun deserialize(data: ByteArray): HLAudioEffectSimpleModeTrackVal {
        val bb = ByteBuffer.wrap(data)
        bb.order(ByteOrder.LITTLE_ENDIAN)

        var low = bb.float
        var mid = bb.float
        var high = bb.float
        var slider = bb.float

        return HLAudioEffectSimpleModeTrackVal(
            eq2LowBaseGain = low,
            eq2MidBaseGain = mid,
            eq2HighBaseGain = high,
            sliderPosition = slider
        )
    }
}

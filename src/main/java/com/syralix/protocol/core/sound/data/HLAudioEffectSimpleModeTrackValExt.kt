/*
 * Packs the four floats into a 16-byte little-endian array in field order: low, mid, high, slider.
 * The four 4-byte steps in cmdSize must match the putFloat calls, or the buffer overflows or is
 * left with trailing zeros.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HLAudioEffectSimpleModeTrackVal.cmdSize(): Int {
    var size = 0
    size += 4
    size += 4
    size += 4
    size += 4
    return size
}

fun HLAudioEffectSimpleModeTrackVal.cmdSerialize(): ByteArray {
    val size = cmdSize()
    val buf = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN)
    buf.putFloat(eq2LowBaseGain)
    buf.putFloat(eq2MidBaseGain)
    buf.putFloat(eq2HighBaseGain)
    buf.putFloat(sliderPosition)
    return buf.array()
}

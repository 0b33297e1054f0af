/*
 * Encodes a TrackEqVal as four little-endian 32-bit floats (low, mid and high gain, then slider
 * position). cmdSize gives the 16 bytes that cmdSerialize fills exactly.
 */
@file:JvmName("HLSimpleModeEqValEntity__TrackEqValExtKt")

package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HLSimpleModeEqValEntity.TrackEqVal.cmdSerialize(): ByteArray {
    val buffer = ByteBuffer.allocate(cmdSize())
    buffer.order(ByteOrder.LITTLE_ENDIAN)
        .putFloat(eq2LowbaseGain)
        .putFloat(eq2MidbaseGain)
        .putFloat(eq2HighbaseGain)
        .putFloat(sliderPosition)
    return buffer.array()
}

fun HLSimpleModeEqValEntity.TrackEqVal.cmdSize(): Int {
    return Float.SIZE_BYTES * 4
}

/*
 * Packs an HLSoundIIRParamEntity into a 19-byte little-endian record: enable and filterType bytes,
 * then gain, f0, fs and qVal as IEEE floats, then slope.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HLSoundIIRParamEntity.cmdSerialize(): ByteArray = ByteBuffer.allocate(cmdSize()).apply {
    order(ByteOrder.LITTLE_ENDIAN)
    put(this@cmdSerialize.enable.toByte())
    put(this@cmdSerialize.filterType.toByte())
    // Offsets are fixed: gain at 2–5, f0 at 6–9, fs at 10–13, qVal at 14–17 and slope at 18.
    putFloat(this@cmdSerialize.gain)
    putFloat(this@cmdSerialize.f0)
    putFloat(this@cmdSerialize.fs)
    putFloat(this@cmdSerialize.qVal)
    put(this@cmdSerialize.slope.toByte())
}.array()

// 1 + 1 + 4 + 4 + 4 + 4 + 1 = 19
fun HLSoundIIRParamEntity.cmdSize(): Int = 19

/*
 * Packs a compress/expand parameter set into a fixed-length command: the control object's bytes
 * first, then eight fixed-count arrays and one trailing float, all little-endian. cmdSize gives
 * the allocation that cmdSerialize fills, so the two must change together.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * 220 = seven six-entry arrays at 4 bytes (168) + twelve fq floats (48) + outputGainT (4).
 */
internal fun HLSoundMtbdCompressEntity.cmdSize(): Int {
    return ctrlEntity.cmdSize() + 220
}

internal fun HLSoundMtbdCompressEntity.cmdSerialize(): ByteArray {
    val buffer: ByteBuffer = ByteBuffer.allocate(this.cmdSize())
    buffer.put(ctrlEntity.cmdSerialize())
    // Byte order affects only the multi-byte puts that follow; the control bytes above are copied
    // as they are.
    buffer.order(ByteOrder.LITTLE_ENDIAN)
    this.type.take(6).forEach { buffer.putInt(it) } // 4 * 6 = 24
    // Lists longer than six are cut to six and shorter ones are zero-padded, e.g. a 4-entry type
    // list gets two zero ints, so each field keeps a fixed offset.
    val type_n = this.type.size.coerceAtMost(6)
    for (i in 0 until 6 - type_n) {
        buffer.putInt(0)
    }
    buffer.order(ByteOrder.LITTLE_ENDIAN)
    this.fqon.take(6).forEach { buffer.putInt(it) } // 4 * 6 = 24
    val fqon_n = this.fqon.size.coerceAtMost(6)
    for (i in 0 until 6 - fqon_n) {
        buffer.putInt(0)
    }
    buffer.order(ByteOrder.LITTLE_ENDIAN)
    this.fq.take(12).forEach { buffer.putFloat(it) } // 4 * 12 = 48
    val fq_n = this.fq.size.coerceAtMost(12)
    for (i in 0 until 12 - fq_n) {
        buffer.putFloat(0f)
    }
    buffer.order(ByteOrder.LITTLE_ENDIAN)
    this.compenable.take(6).forEach { buffer.putInt(it) } // 4 * 6 = 24
    val compenable_n = this.compenable.size.coerceAtMost(6)
    for (i in 0 until 6 - compenable_n) {
        buffer.putInt(0)
    }
    buffer.order(ByteOrder.LITTLE_ENDIAN)
    this.threshold.take(6).forEach { buffer.putFloat(it) } // 4 * 6 = 24
    val threshold_n = this.threshold.size.coerceAtMost(6)
    for (i in 0 until 6 - threshold_n) {
        buffer.putFloat(0f)
    }
    buffer.order(ByteOrder.LITTLE_ENDIAN)
    this.ratio.take(6).forEach { buffer.putFloat(it) } // 4 * 6 = 24
    val ratio_n = this.ratio.size.coerceAtMost(6)
    for (i in 0 until 6 - ratio_n) {
        buffer.putFloat(0f)
    }
    buffer.order(ByteOrder.LITTLE_ENDIAN)
    this.range.take(6).forEach { buffer.putFloat(it) } // 4 * 6 = 24
    val range_n = this.range.size.coerceAtMost(6)
    for (i in 0 until 6 - range_n) {
        buffer.putFloat(0f)
    }
    buffer.order(ByteOrder.LITTLE_ENDIAN)
    this.outputGain.take(6).forEach { buffer.putFloat(it) } // 4 * 6 = 24
    val outputGain_n = this.outputGain.size.coerceAtMost(6)
    for (i in 0 until 6 - outputGain_n) {
        buffer.putFloat(0f)
    }
    // These are the last 4 bytes, so array() returns the whole filled buffer.
    buffer.order(ByteOrder.LITTLE_ENDIAN).putFloat(this.outputGainT) // 4
    return buffer.array()
}

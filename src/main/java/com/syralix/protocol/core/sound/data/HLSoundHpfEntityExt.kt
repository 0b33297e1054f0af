/*
 * Encodes an HLSoundHpfEntity as its control block followed by one byte for the vocal cutoff and
 * one for the instrument cutoff.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HLSoundHpfEntity.cmdSize(): Int = 2 + this.ctrlEntity.cmdSize()


fun HLSoundHpfEntity.cmdSerialize(): ByteArray = ByteBuffer.allocate(cmdSize()).apply {
    put(this@cmdSerialize.ctrlEntity.cmdSerialize())
    order(ByteOrder.LITTLE_ENDIAN)
    // toByte keeps only the low 8 bits, so a cutoff of 300 is sent as 44.
    put(this@cmdSerialize.vocalCutoff.toByte())
    put(this@cmdSerialize.insCutoff.toByte())
}.array()

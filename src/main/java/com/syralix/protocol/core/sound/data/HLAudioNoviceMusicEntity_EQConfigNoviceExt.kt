/*
 * Writes an EQ entry as two little-endian floats, warm gain then light gain, filling exactly the 8
 * bytes that cmdSize reports.
 */
@file:JvmName("HLAudioNoviceMusicEntity__EQConfigNoviceExtKt")

package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HLAudioNoviceMusicEntity.EQConfigNovice.cmdSerialize(): ByteArray {
    val buffer = ByteBuffer.allocate(cmdSize())
    buffer.order(ByteOrder.LITTLE_ENDIAN)
        .putFloat(warmGain)
        .putFloat(lightGain)
    return buffer.array()
}

fun HLAudioNoviceMusicEntity.EQConfigNovice.cmdSize(): Int = 8

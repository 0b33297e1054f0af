/*
 * Writes a distortion range as eight little-endian floats, min before max in each pair, giving the
 * 32 bytes that cmdSize returns. Reordering the puts changes the byte layout.
 */
@file:JvmName("HLAudioNoviceMusicEntity__HlNoviceDistortionRangeExtKt")

package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HLAudioNoviceMusicEntity.HlNoviceDistortionRange.cmdSerialize(): ByteArray {
  val buffer = ByteBuffer.allocate(cmdSize())
  buffer.order(ByteOrder.LITTLE_ENDIAN)
      .putFloat(gru2Min)
      .putFloat(gru2Max)
      .putFloat(gru1Min)
      .putFloat(gru1Max)
      .putFloat(valveMin)
      .putFloat(valveMax)
      .putFloat(expMin)
      .putFloat(expMax)
  return buffer.array()
}

fun HLAudioNoviceMusicEntity.HlNoviceDistortionRange.cmdSize(): Int = 32

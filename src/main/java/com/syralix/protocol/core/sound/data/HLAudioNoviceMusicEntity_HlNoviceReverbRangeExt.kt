/*
 * Writes a reverb range as twelve 4-byte little-endian values, ints and floats mixed in the order
 * shown, filling exactly the 48 bytes that cmdSize reports. The field order is the same as the
 * JSON adapter's key order.
 */
@file:JvmName("HLAudioNoviceMusicEntity__HlNoviceReverbRangeExtKt")

package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HLAudioNoviceMusicEntity.HlNoviceReverbRange.cmdSerialize(): ByteArray {
  val buffer = ByteBuffer.allocate(cmdSize())
  buffer.order(ByteOrder.LITTLE_ENDIAN)
      .putInt(roommsMin)
      .putInt(roommsMax)
      .putInt(delaymsMin)
      .putInt(delaymsMax)
      .putFloat(feedbackMin)
      .putFloat(feedbackMax)
      .putInt(predelayMin)
      .putInt(predelayMax)
      .putFloat(decayMin)
      .putFloat(decayMax)
      .putFloat(diffusionMin)
      .putFloat(diffusionMax)
  return buffer.array()
}

fun HLAudioNoviceMusicEntity.HlNoviceReverbRange.cmdSize(): Int = 48

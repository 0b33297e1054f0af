/*
 * Serializes a compressor range as 44 little-endian bytes: five ratio floats, five attack floats,
 * then the release int.
 */
@file:JvmName("HLAudioNoviceMusicEntity__HlNoviceCompressRangeExtKt")

package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HLAudioNoviceMusicEntity.HlNoviceCompressRange.cmdSize(): Int {
    return 44
  }

fun HLAudioNoviceMusicEntity.HlNoviceCompressRange.cmdSerialize(): ByteArray {
  val buffer = ByteBuffer.allocate(cmdSize())
  buffer.order(ByteOrder.LITTLE_ENDIAN)
  ratio.take(5).forEach {
    buffer.putFloat(it)
  }

  // Lists longer than five are cut and shorter ones are padded with 0f, so a ratio list of size 2
  // gets three zero floats.
  val ratioFill = 5 - ratio.size.coerceAtMost(5)
  repeat(ratioFill) {
    buffer.putFloat(0f)
  }

  buffer.order(ByteOrder.LITTLE_ENDIAN)
  attack.take(5).forEach {
    buffer.putFloat(it)
  }

  val attackFill = 5 - attack.size.coerceAtMost(5)
  repeat(attackFill) {
    buffer.putFloat(0f)
  }

  buffer.order(ByteOrder.LITTLE_ENDIAN)
      .putInt(release)
  return buffer.array()
}

/*
 * Builds the smart carving command bytes: the control part's bytes, then its seven settings as
 * little-endian floats.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HLSoundSmartCarvingEntity.cmdSize():Int {
  // Seven 4-byte floats add 28 bytes to the control part.
  return ctrlEntity.cmdSize() + (7 * Int.SIZE_BYTES)
}

fun HLSoundSmartCarvingEntity.cmdSerialize():ByteArray{
  val len = cmdSize()
  val buf = ByteBuffer.allocate(len)
  buf.put(ctrlEntity.cmdSerialize())
  val constByteBuff = buf.order(ByteOrder.LITTLE_ENDIAN)
    .putFloat(thresholdDb)
    .putFloat(ratio)
    .putFloat(maxAttenuationDb)
    .putFloat(attackMs)
    .putFloat(releaseMs)
    .putFloat(deadZoneDb)
    .putFloat(slewDbPerSecond)
  return constByteBuff.array()
}

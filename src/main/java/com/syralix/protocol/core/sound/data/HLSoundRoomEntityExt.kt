/*
 * Builds the room command bytes: the control part's own bytes, then delayms, feedback, bias,
 * roomms, damp and wet as little-endian 4-byte values.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HLSoundRoomEntity.cmdSize():Int{
  // Five floats plus one int add 24 bytes after the control part.
  return ctrlEntity.cmdSize() + 6 * Int.SIZE_BYTES
}
fun HLSoundRoomEntity.cmdSerialize():ByteArray{
  val len = cmdSize()
  val buf = ByteBuffer.allocate(len)
  buf.put(ctrlEntity.cmdSerialize())
  val constByteBuff = buf.order(ByteOrder.LITTLE_ENDIAN)
    .putFloat(delayms)
    .putFloat(feedback)
    .putFloat(bias)
    .putInt(roomms)
    .putFloat(damp)
    .putFloat(wet)
  return constByteBuff.array()
}

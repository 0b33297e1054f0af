/*
 * Packs the seven switches into a 7-byte array, one byte per switch in declaration order, writing
 * 1 for on and 0 for off.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HLSwitchSoundVoiceEntity.cmdSerialize() = ByteBuffer.allocate(cmdSize()).apply {
  order(ByteOrder.LITTLE_ENDIAN)
  put(if (eq1Switch) 1.toByte() else 0.toByte())
  put(if (mtbdCompressSwitch) 1.toByte() else 0.toByte())
  put(if (compress1Switch) 1.toByte() else 0.toByte())
  put(if (compress2Switch) 1.toByte() else 0.toByte())
  put(if (eq2Switch) 1.toByte() else 0.toByte())
  put(if (deEsserSwitch) 1.toByte() else 0.toByte())
  put(if (limiterSwitch) 1.toByte() else 0.toByte())
}.array()


/**
 * Must equal the number of put calls in cmdSerialize, or the array gets unwritten zero bytes or
 * the puts overflow the buffer.
 */
fun HLSwitchSoundVoiceEntity.cmdSize(): Int {
  return 7
}

/*
 * Encodes a Space as three bytes in the order roomSwitch, delaySwitch, datverbSwitch, each 1 when
 * on and 0 when off.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HLSoundChinaVUType.Space.cmdSerialize(): ByteArray {
  val buffer = ByteBuffer.allocate(cmdSize()).order(ByteOrder.LITTLE_ENDIAN)
  buffer.put(if (roomSwitch) 1.toByte() else 0.toByte())
  buffer.put(if (delaySwitch) 1.toByte() else 0.toByte())
  buffer.put(if (datverbSwitch) 1.toByte() else 0.toByte())
  return buffer.array()
}

/**
 * This constant size is also used when reading, to skip past a Space.
 */
fun HLSoundChinaVUType.Space.cmdSize(): Int = 3

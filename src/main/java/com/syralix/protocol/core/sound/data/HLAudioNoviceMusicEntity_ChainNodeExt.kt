/*
 * Serializes a ChainNode into one fixed-length little-endian record: EQ scalars, exactly eight EQ
 * entries, compressor scalars and their range block, then de-esser values. cmdSize must match what
 * cmdSerialize writes, or put overflows the buffer or the array ends in unused bytes.
 */
@file:JvmName("HLAudioNoviceMusicEntity__ChainNodeExtKt")

package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

// 参数长度（字节）
fun HLAudioNoviceMusicEntity.ChainNode.cmdSize(): Int {
    // 40 covers the twelve 4-byte scalars written directly, so the total is 40 + 8×8 + 44 = 148
    // bytes.
    var size = 40
    for (e in noviceEqRange.take(8)) { size += e.cmdSize() }
    // Entries past eight are dropped, and a list of 3 gets 5 default-constructed entries added.
    val count = 8 - noviceEqRange.size.coerceAtMost(8)
    for (i in 0 until count) {
      size += HLAudioNoviceMusicEntity.EQConfigNovice().cmdSize()
    }
    return size + hlNoviceCompressRange.cmdSize()// 总字节数
  }

fun HLAudioNoviceMusicEntity.ChainNode.cmdSerialize(): ByteArray {
  val buffer = ByteBuffer.allocate(cmdSize())// 分配缓冲区
  buffer.order(ByteOrder.LITTLE_ENDIAN)// 设置字节序（小端序）
  buffer.putInt(eqId)
      .putInt(eqEnable)
      .putFloat(eqValue)
  for (e in noviceEqRange.take(8)) {buffer.put(e.cmdSerialize())}
  val count = 8 - noviceEqRange.size.coerceAtMost(8)
  repeat(count) { buffer.put(HLAudioNoviceMusicEntity.EQConfigNovice().cmdSerialize()) }
  buffer.putInt(compressId)
      .putInt(compressEnable)
      .putInt(compressValue1)
      .putFloat(compressValue2)
  buffer.put(hlNoviceCompressRange.cmdSerialize())
  buffer.putInt(deesserEnable)
      .putFloat(deesserValue)
      .putFloat(deesserGain)
  return buffer.array()
}

package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Layout is 2 bytes: the volume byte, then a mute flag of 1 or 0. Volumes outside 0..255 wrap, so
 * 256 is sent as 0.
 */
fun HLAudioOWSEntity.cmdSerialize(): ByteArray {
  val buffer = ByteBuffer.allocate(cmdSize())  // 分配缓冲区

  // 设置字节序（小端序）
  buffer.order(ByteOrder.LITTLE_ENDIAN)
  // 写入 owsVol 字段
  buffer.put(owsVol.toByte())    // 写入一个字节

  // 写入 owsMute 字段
  buffer.put(if (owsMute) 1.toByte() else 0.toByte()) // 写入布尔型，1表示true，0表示false

  return buffer.array() // 返回序列化的字节数组
}

// 获取数据的总字节数
fun HLAudioOWSEntity.cmdSize(): Int = 2

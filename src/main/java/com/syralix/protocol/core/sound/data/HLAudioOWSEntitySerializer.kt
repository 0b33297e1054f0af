package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLAudioOWSEntitySerializer {
  /**
   * Expects at least 2 bytes. get() is signed, so a volume byte above 127 comes back negative, for
   * example 200 becomes -56. Any mute byte other than 1 reads as false.
   */
  fun deserialize(bytes: ByteArray): HLAudioOWSEntity {
    val buffer = ByteBuffer.wrap(bytes) // 将字节数组包装成缓冲区

    // 设置字节序（小端序）
    buffer.order(ByteOrder.LITTLE_ENDIAN)

    // 读取 owsVol 字段
    val owsVol = buffer.get() // 读取一个字节

    // 读取 owsMute 字段
    val owsMute = buffer.get().toInt() == 1// 1表示true，0表示false

    // 返回反序列化后的对象
    return HLAudioOWSEntity(owsVol = owsVol.toInt(), owsMute = owsMute)
  }
}

/*
 * Reads room command bytes in the order cmdSerialize writes them: it parses the control part from
 * a copy of the remaining bytes, skips ahead by that part's cmdSize, then reads the six
 * little-endian values.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLSoundRoomEntitySerializer {
  fun deserialize(bytes: ByteArray): HLSoundRoomEntity {
    val buf = ByteBuffer.wrap(bytes)
    val constByteBuff = buf.order(ByteOrder.LITTLE_ENDIAN)

    // 先记录当前位置
    val pos = constByteBuff.position()
    val remainingBytes = constByteBuff.remaining()

    // 创建足够大的临时数组来容纳剩余全部数据
    val temp = ByteArray(remainingBytes)
    // This copy moves the position to the end, which is why it is reset to pos plus ctrlSize; with
    // an n-byte control part, delayms is read at n.
    constByteBuff.get(temp)

    // 解析 ctrlEntity 获取其实际大小
    val ctrlEntity = HLSoundParamEntitySerializer.deserialize(temp)
    val ctrlSize = ctrlEntity.cmdSize()

    // 重置位置到 ctrlEntity 解析完成后的位置
    constByteBuff.position(pos + ctrlSize)

    // 继续读取其他字段
    return HLSoundRoomEntity(
      ctrlEntity = ctrlEntity,
      delayms = constByteBuff.getFloat(),
      feedback = constByteBuff.getFloat(),
      bias = constByteBuff.getFloat(),
      roomms = constByteBuff.getInt(),
      damp = constByteBuff.getFloat(),
      wet = constByteBuff.getFloat(),
    )
  }
}

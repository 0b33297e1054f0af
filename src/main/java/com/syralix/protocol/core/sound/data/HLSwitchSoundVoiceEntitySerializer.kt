/*
 * Rebuilds an entity from the layout cmdSerialize writes, reading seven bytes in field order. Only
 * a byte of exactly 1 reads as on; any other value reads as off. Fewer than seven bytes throws
 * BufferUnderflowException, and any extra bytes are ignored.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLSwitchSoundVoiceEntitySerializer {
  fun deserialize(bytes: ByteArray): HLSwitchSoundVoiceEntity {
    val buffer = ByteBuffer.wrap(bytes)
    buffer.order(ByteOrder.LITTLE_ENDIAN)

    // 读取开关值
    val eq1Switch = buffer.get().toInt() == 1
    val mtbdCompressSwitch = buffer.get().toInt() == 1
    val compress1Switch = buffer.get().toInt() == 1
    val compress2Switch = buffer.get().toInt() == 1
    val eq2Switch = buffer.get().toInt() == 1
    val deEsserSwitch = buffer.get().toInt() == 1
    val limiterSwitch = buffer.get().toInt() == 1

    // 创建并返回一个新的HLSwitchSoundVoiceEntity对象
    return HLSwitchSoundVoiceEntity(eq1Switch, mtbdCompressSwitch, compress1Switch, compress2Switch, eq2Switch, deEsserSwitch, limiterSwitch)
  }
}

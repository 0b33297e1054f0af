/*
 * Encodes the acc switch entity as two bytes, sideCompressSwitch then limiterSwitch, with each
 * byte 0x01 for on and 0x00 for off.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * 序列化器
 */
internal fun HLSwitchSoundAccEntity.cmdSerialize(): ByteArray {
    val allocate = ByteBuffer.allocate(cmdSize())
    allocate.order(ByteOrder.LITTLE_ENDIAN)
    allocate.put(if (sideCompressSwitch) 0x01 else 0x00)
        .put(if (limiterSwitch) 0x01 else 0x00)
    return allocate.array()
}

internal fun HLSwitchSoundAccEntity.cmdSize(): Int = 2

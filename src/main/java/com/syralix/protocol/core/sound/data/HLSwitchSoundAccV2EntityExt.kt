/*
 * Encodes the five acc V2 switches as one byte each, in the order sideCompressSwitch,
 * limiterSwitch, lufsSwitch, inputDelaySwitch, smartCarvingSwitch, with 0x01 for on and 0x00 for
 * off.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * 序列化器
 */
internal fun HLSwitchSoundAccV2Entity.cmdSerialize(): ByteArray {
    val allocate = ByteBuffer.allocate(cmdSize())
    allocate.order(ByteOrder.LITTLE_ENDIAN)
    allocate.put(if (sideCompressSwitch) 0x01 else 0x00)
        .put(if (limiterSwitch) 0x01 else 0x00)
        .put(if (lufsSwitch) 0x01 else 0x00)
        .put(if (inputDelaySwitch) 0x01 else 0x00)
        .put(if (smartCarvingSwitch) 0x01 else 0x00)
    return allocate.array()
}

internal fun HLSwitchSoundAccV2Entity.cmdSize(): Int = 5

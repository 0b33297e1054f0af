/*
 * Packs the five switches into five bytes, one per switch in declaration order, 1 for on and 0 for
 * off.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HLSwitchSoundBusEntity.cmdSize() = 5

fun HLSwitchSoundBusEntity. cmdSerialize(): ByteArray {
    val byteBuffer = ByteBuffer.allocate(cmdSize())
    // HLSwitchSoundBusEntitySerializer reads the bytes back in this same order.
    byteBuffer.order(ByteOrder.LITTLE_ENDIAN)
        .put(if (compressSwitch) 1 else 0)
        .put(if (eqSwitch) 1 else 0)
        .put(if (distortionSwitch) 1 else 0)
        .put(if (msEqSwitch) 1 else 0)
        .put(if (limiterSwitch) 1 else 0)
    return byteBuffer.array()
}

/*
 * Encodes HLSwitchSoundUacOutEntity as two bytes, lufs then limiter, each 1 when on and 0 when
 * off.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HLSwitchSoundUacOutEntity.cmdSerialize(): ByteArray {
    val buffer = ByteBuffer.allocate(cmdSize())
    return buffer.order(ByteOrder.LITTLE_ENDIAN)
        .put(if (lufsSwitch) 1.toByte() else 0.toByte())
        .put(if (limiterSwitch) 1.toByte() else 0.toByte())
        .array()
}

fun HLSwitchSoundUacOutEntity.cmdSize(): Int {
    return 2
}

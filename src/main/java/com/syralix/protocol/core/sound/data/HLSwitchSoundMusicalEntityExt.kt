/*
 * Packs the six switches into a six-byte command, one byte per switch in declaration order, with 1
 * for on and 0 for off.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HLSwitchSoundMusicalEntity.cmdSize() = 6

fun HLSwitchSoundMusicalEntity.cmdSerialize(): ByteArray {
    val buffer = ByteBuffer.allocate(cmdSize())
    // Byte order has no effect because only single bytes are written. For example, an entity with
    // all defaults serializes to 01 01 01 01 01 01.
    return buffer.order(ByteOrder.LITTLE_ENDIAN)
        .put(if (this.eq1Switch) 1.toByte() else 0.toByte())
        .put(if (this.mtbdCompressSwitch) 1.toByte() else 0.toByte())
        .put(if (this.eq2Switch) 1.toByte() else 0.toByte())
        .put(if (this.compressSwitch) 1.toByte() else 0.toByte())
        .put(if (this.sideCompressSwitch) 1.toByte() else 0.toByte())
        .put(if (this.limiterSwitch) 1.toByte() else 0.toByte())
        .array()
}

/*
 * Encodes the four-flag entity as a four-byte command, one byte per flag in declaration order,
 * sized by cmdSize.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * True becomes 1 and false 0, so eqSwitch on with the rest off gives the bytes 1, 0, 0, 0.
 */
fun HLSwitchSoundPreBusEntity.cmdSerialize(): ByteArray {
    val buffer = ByteBuffer.allocate(cmdSize())
    buffer.order(ByteOrder.LITTLE_ENDIAN)

    buffer.put(if (this.eqSwitch) 1.toByte() else 0.toByte())
    buffer.put(if (this.deEsserSwitch) 1.toByte() else 0.toByte())
    buffer.put(if (this.compressSwitch) 1.toByte() else 0.toByte())
    buffer.put(if (this.sideCompressSwitch) 1.toByte() else 0.toByte())

    return buffer.array()
}

fun HLSwitchSoundPreBusEntity.cmdSize(): Int {
    var size = 0
    size += 1 // eqSwitch: boolean
    size += 1 // deEsserSwitch: boolean
    size += 1 // compressSwitch: boolean
    size += 1 // sideCompressSwitch: boolean
    return size
}

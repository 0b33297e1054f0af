/*
 * Encodes the ten-flag entity as a fixed ten-byte command: cmdSize gives the buffer length and
 * cmdSerialize fills it field by field, in the order the deserializer expects.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Writes 1 for true and 0 for false, so with every flag at its default the result is ten bytes of
 * 1.
 */
fun HLSwitchSoundMusicalV2Entity.cmdSerialize(): ByteArray {
    val buffer = ByteBuffer.allocate(cmdSize())
    // Byte order has no effect here because only single bytes are put.
    buffer.order(ByteOrder.LITTLE_ENDIAN)

    buffer.put(if (this.eq1Switch) 1.toByte() else 0.toByte())
    buffer.put(if (this.mtbdCompressSwitch) 1.toByte() else 0.toByte())
    buffer.put(if (this.eq2Switch) 1.toByte() else 0.toByte())
    buffer.put(if (this.compressSwitch) 1.toByte() else 0.toByte())
    buffer.put(if (this.sideCompressSwitch) 1.toByte() else 0.toByte())
    buffer.put(if (this.limiterSwitch) 1.toByte() else 0.toByte())
    buffer.put(if (this.noisegateSwitch) 1.toByte() else 0.toByte())
    buffer.put(if (this.hpfSwitch) 1.toByte() else 0.toByte())
    buffer.put(if (this.lufsSwitch) 1.toByte() else 0.toByte())
    buffer.put(if (this.smartEqSwitch) 1.toByte() else 0.toByte())

    return buffer.array()
}

/**
 * Returns 10, and must match the number of puts in cmdSerialize or the buffer overflows or keeps
 * trailing zeros.
 */
fun HLSwitchSoundMusicalV2Entity.cmdSize(): Int {
    var size = 0
    size += 1 // eq1Switch: boolean
    size += 1 // mtbdCompressSwitch: boolean
    size += 1 // eq2Switch: boolean
    size += 1 // compressSwitch: boolean
    size += 1 // sideCompressSwitch: boolean
    size += 1 // limiterSwitch: boolean
    size += 1 // noisegateSwitch: boolean
    size += 1 // hpfSwitch: boolean
    size += 1 // lufsSwitch: boolean
    size += 1 // smartEqSwitch: boolean
    return size
}

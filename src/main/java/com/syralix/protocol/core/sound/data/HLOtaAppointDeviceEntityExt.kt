/*
 * Packs an HLOtaAppointDeviceEntity into a fixed little-endian byte array.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HLOtaAppointDeviceEntity.cmdSerialize(): ByteArray {
    // The 10 bytes are two single bytes plus two 4-byte ints. devType and devObj keep only their
    // low 8 bits, so 300 becomes 44.
    val byteBuffer = ByteBuffer.allocate(cmdSize())
    return byteBuffer
        .order(ByteOrder.LITTLE_ENDIAN)
        .put(devType.toByte())
        .put(devObj.toByte())
        .putInt(fwSize)
        .putInt(fwCrc)
        .array()
}

fun HLOtaAppointDeviceEntity.cmdSize() = 10

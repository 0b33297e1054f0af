/*
 * Packs the eight readings of HLSoundChainACCVU into a fixed little-endian byte array.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HLSoundChainACCVU.cmdSize(): Int {

    // 8 fields of 2 bytes each give 16.
    return 16
}

fun HLSoundChainACCVU.cmdSerialize(): ByteArray {

    val byteBuffer: ByteBuffer = ByteBuffer.allocate(cmdSize())

    // toShort keeps the low 16 bits, so -187 (0xFF45) is written as bytes 0x45, 0xFF, and 40000
    // wraps to -25536.
    byteBuffer.order(ByteOrder.LITTLE_ENDIAN)
        .putShort(sideCompressLeftVuIn.toShort())
        .putShort(sideCompressLeftVuOut.toShort())
        .putShort(limiterLeftVuIn.toShort())
        .putShort(limiterLeftVuOut.toShort())
        .putShort(sideCompressRightVuIn.toShort())
        .putShort(sideCompressRightVuOut.toShort())
        .putShort(limiterRightVuIn.toShort())
        .putShort(limiterRightVuOut.toShort())

    // All 16 bytes have been written, so the whole backing array is returned.
    return byteBuffer.array()
}

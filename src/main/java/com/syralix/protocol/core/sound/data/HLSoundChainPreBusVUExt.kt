/*
 * Packs the sixteen VU readings of HLSoundChainPreBusVU into a fixed little-endian binary frame,
 * in the same field order that HLSoundChainPreBusVUSerializer.deserialize reads back; cmdSize
 * gives the buffer length that cmdSerialize allocates.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * 前级总线 VU 分量序列化
 * eqInVuLeft, eqInVuRight, eqOutVuLeft, eqOutVuRight,
 * compressInVuLeft, compressInVuRight, compressOutVuLeft, compressOutVuRight,
 * deesserInVuLeft, deesserInVuRight, deesserOutVuLeft, deesserOutVuRight,
 * sideInVuLeft, sideInVuRight, sideOutVuLeft, sideOutVuRight
 */
fun HLSoundChainPreBusVU.cmdSerialize(): ByteArray {
    return ByteBuffer.allocate(cmdSize()).apply {
        order(ByteOrder.LITTLE_ENDIAN)
        // Each Int is cut to its low 16 bits, so 40000 is sent as -25536, and values outside
        // -32768..32767 do not survive the trip.
        putShort(eqInVuLeft.toShort())
        putShort(eqInVuRight.toShort())
        putShort(eqOutVuLeft.toShort())
        putShort(eqOutVuRight.toShort())
        putShort(compressInVuLeft.toShort())
        putShort(compressInVuRight.toShort())
        putShort(compressOutVuLeft.toShort())
        putShort(compressOutVuRight.toShort())
        putShort(deesserInVuLeft.toShort())
        putShort(deesserInVuRight.toShort())
        putShort(deesserOutVuLeft.toShort())
        putShort(deesserOutVuRight.toShort())
        putShort(sideInVuLeft.toShort())
        putShort(sideInVuRight.toShort())
        putShort(sideOutVuLeft.toShort())
        putShort(sideOutVuRight.toShort())
    }.array()
}

/**
 * 前级总线 VU 分量序列化大小
 */
fun HLSoundChainPreBusVU.cmdSize(): Int {
    // Must equal the number of putShort calls times two, or the buffer overflows or ends with
    // trailing zeros.
    return 32 // 16 * 2
}

/*
 * Writes the fourteen VU fields, in declaration order, as 16-bit little-endian values into a
 * buffer of cmdSize() bytes, 14 × 2 = 28. toShort keeps only the low 16 bits of each value, so the
 * default -187 is written as the bytes 0x45, 0xFF.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * 序列化
 */
fun HLSoundChainVocalVU.cmdSerialize(): ByteArray {
    return ByteBuffer.allocate(cmdSize()).order(ByteOrder.LITTLE_ENDIAN).apply {
        putShort(eq1VuIn.toShort())
        putShort(eq1VuOut.toShort())
        putShort(mtbdCompressVuIn.toShort())
        putShort(mtbdCompressVuOut.toShort())
        putShort(comp1VuIn.toShort())
        putShort(comp1VuOut.toShort())
        putShort(comp2VuIn.toShort())
        putShort(comp2VuOut.toShort())
        putShort(eq2VuIn.toShort())
        putShort(eq2VuOut.toShort())
        putShort(desserVuIn.toShort())
        putShort(desserVuOut.toShort())
        putShort(limiterVuIn.toShort())
        putShort(limiterVuOut.toShort())
    }.array()
}

fun HLSoundChainVocalVU.cmdSize(): Int {
    return 14 * 2
}

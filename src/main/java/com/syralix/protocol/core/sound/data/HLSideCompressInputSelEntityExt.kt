/*
 * Writes the three channels as consecutive little-endian Ints in declaration order, twelve bytes
 * in total, so cmdSize must stay equal to that.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HLSideCompressInputSelEntity.cmdSize(): Int {
    return 12
}

fun HLSideCompressInputSelEntity.cmdSerialize(): ByteArray {
    return ByteBuffer.allocate(cmdSize()).apply{
        order(ByteOrder.LITTLE_ENDIAN).putInt(instChannel)
            .putInt(accSideCompressChannel)
            .putInt(prebusSideCompressChannel)
    }.array()
}

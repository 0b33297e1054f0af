/*
 * Encodes HLRfSetRxMasterEntity as one raw byte, deviceIndex, and cmdSize gives exactly that
 * buffer length.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HLRfSetRxMasterEntity.cmdSize(): Int {
    return 1
}

fun HLRfSetRxMasterEntity.cmdSerialize(): ByteArray {
    return ByteBuffer.allocate(cmdSize()).apply{
        order(ByteOrder.LITTLE_ENDIAN).put(deviceIndex)
    }.array()
}

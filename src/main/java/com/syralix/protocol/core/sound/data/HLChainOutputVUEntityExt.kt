/*
 * Writes the eight output VU levels as little-endian shorts into a 16-byte array. The order is
 * master, slave, DAC, OWS, with left before right.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HLChainOutputVUEntity.cmdSerialize(): ByteArray {
    val byteBuffer = ByteBuffer.allocate(cmdSize())
    byteBuffer.order(ByteOrder.LITTLE_ENDIAN).putShort(masterLeftVU)
        .putShort(masterRightVU)
        .putShort(slaveLeftVU)
        .putShort(slaveRightVU)
        .putShort(dacLeftVU)
        .putShort(dacRightVU)
        .putShort(owsLeftVU)
        .putShort(owsRightVU)
    return byteBuffer.array()
}

fun HLChainOutputVUEntity.cmdSize(): Int {
    return 16
}

/*
 * Writes the five VU readings as little-endian shorts, in declared order, into a 10-byte array
 * that HLChainInputVUGetEntitySerializer reads back.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HLChainInputVUGetEntity.cmdSerialize(): ByteArray {
    val byteBuffer = ByteBuffer.allocate(cmdSize())
    byteBuffer.order(ByteOrder.LITTLE_ENDIAN).putShort(voiceOneVU)
    .putShort(voiceTwoVU)
    .putShort(instVU)
    .putShort(accLeftVU)
    .putShort(accRightVU)
    return byteBuffer.array()
}

fun HLChainInputVUGetEntity.cmdSize(): Int {
    return 10
}

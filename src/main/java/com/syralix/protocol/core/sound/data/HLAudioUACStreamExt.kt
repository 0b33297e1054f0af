/*
 * Encodes the eight HLAudioUACStream flags as an 8-byte payload in declaration order, one byte
 * each, 1 for true and 0 for false.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HLAudioUACStream.cmdSize(): Int {
    return 8
}

/**
 * A default stream gives 00 00 00 00 01 00 00 00, since only rxMasterDownstream is true.
 */
fun HLAudioUACStream.cmdSerialize(): ByteArray {
    val buffer = ByteBuffer.allocate(cmdSize())
    buffer.order(ByteOrder.LITTLE_ENDIAN)
        .put(if (tx1Downstream) 1.toByte() else 0.toByte())
        .put(if (tx1Upstream) 1.toByte() else 0.toByte())
        .put(if (tx2Downstream) 1.toByte() else 0.toByte())
        .put(if (tx2Upstream) 1.toByte() else 0.toByte())
        .put(if (rxMasterDownstream) 1.toByte() else 0.toByte())
        .put(if (rxMasterUpstream) 1.toByte() else 0.toByte())
        .put(if (rxSlaveDownstream) 1.toByte() else 0.toByte())
        .put(if (rxSlaveUpstream) 1.toByte() else 0.toByte())
    return buffer.array()
}

/*
 * Packs the four fields into a fixed four-byte array in declaration order: deviceId, gear1, gear2,
 * gear3.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HLAudioSetGainDetailAllEntity.cmdSerialize(): ByteArray {
    val buffer = ByteBuffer.allocate(this.cmdSize())
    buffer.order(ByteOrder.LITTLE_ENDIAN)
        .put(this.deviceId)
        .put(this.gear1)
        .put(this.gear2)
        .put(this.gear3)
    return buffer.array()
}

/**
 * Must equal the number of put calls, since one extra put would throw BufferOverflowException.
 */
fun HLAudioSetGainDetailAllEntity.cmdSize(): Int {
    return 4
}

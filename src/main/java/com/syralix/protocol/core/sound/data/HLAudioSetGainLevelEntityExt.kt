/*
 * Serializes the record as three bytes, deviceId, then gear, then num, into a buffer sized by
 * cmdSize.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HLAudioSetGainLevelEntity.cmdSerialize(): ByteArray {
    val buffer = ByteBuffer.allocate(this.cmdSize())
    buffer.order(ByteOrder.LITTLE_ENDIAN)
        .put(this.deviceId)
        .put(this.gear)
        .put(this.num)
    return buffer.array()
}

/**
 * Must stay equal to the three puts in cmdSerialize.
 */
fun HLAudioSetGainLevelEntity.cmdSize(): Int {
    return 3
}

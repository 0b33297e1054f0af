/*
 * Writes the device ID and then the three gear bytes, in that order, into a 4-byte array sized by
 * cmdSize.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HLAudioGetGainLevelResponseEntity.cmdSerialize(): ByteArray {
    val buffer: ByteBuffer = ByteBuffer.allocate(cmdSize())
    buffer.order(ByteOrder.LITTLE_ENDIAN).put(deviceId)
        .put(firstGear)
        .put(secondGear)
        .put(threeGear)
    return buffer.array()
}

fun HLAudioGetGainLevelResponseEntity.cmdSize(): Int{
    return 1 + 1 + 1 + 1
}

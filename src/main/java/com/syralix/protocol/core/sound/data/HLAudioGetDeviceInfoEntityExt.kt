/*
 * Encodes deviceId as a one-byte array. cmdSize returns the fixed length 1, which cmdSerialize
 * allocates before putting the byte.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HLAudioGetDeviceInfoEntity.cmdSize(): Int {
    var size = 0
    size += 1
    return size
}

fun HLAudioGetDeviceInfoEntity.cmdSerialize(): ByteArray {
    val size = cmdSize()
    val buf = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN)
    buf.put(deviceId)
    return buf.array()
}

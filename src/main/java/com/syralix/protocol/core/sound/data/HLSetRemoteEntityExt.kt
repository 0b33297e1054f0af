/*
 * Encodes muteTrackId as four little-endian bytes, so 1 becomes 01 00 00 00; cmdSize returns that
 * width.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HLSetRemoteEntity.cmdSize(): Int {
    return 4
}

fun HLSetRemoteEntity.cmdSerialize(): ByteArray {
    return ByteBuffer.allocate(cmdSize()).apply{
        order(ByteOrder.LITTLE_ENDIAN).putInt(muteTrackId)
    }.array()
}

/*
 * Encodes currentMusicStyleKey as one 4-byte little-endian Int, so cmdSize must match the single
 * putInt call.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun MusicStyleKeyEntity.cmdSerialize(): ByteArray {
    return ByteBuffer
        .allocate(cmdSize())
        .order(ByteOrder.LITTLE_ENDIAN)
        .putInt(this.currentMusicStyleKey)
        .array()
}

fun MusicStyleKeyEntity.cmdSize(): Int {
    return 4
}

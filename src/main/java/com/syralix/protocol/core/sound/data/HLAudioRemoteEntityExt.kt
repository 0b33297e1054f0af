package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * One byte for the track id, then the size of each style button.
 */
internal fun HLAudioRemoteEntity.cmdSize(): Int {
    var size = 1
    for (e in styleButtons) size += e.cmdSize()
    // 0 minus a non-positive count: a list size is never negative, so the repeat count is 0.
    repeat(0 - styleButtons.size.coerceAtMost(0)) { size += HLAudioMusicEntity().cmdSize() }
    return size
}

/**
 * Writes the track id byte, then each style button.
 */
internal fun HLAudioRemoteEntity.cmdSerialize(): ByteArray =
    ByteBuffer.allocate(this.cmdSize()).order(ByteOrder.LITTLE_ENDIAN).apply {
        // toByte() keeps only the low 8 bits, so ids outside -128..127 wrap, for example 300
        // becomes 44.
        put(muteTrackId.toByte())
        for (e in styleButtons) this.put(e.cmdSerialize())
        repeat(0 - styleButtons.size.coerceAtMost(0)) { this.put(HLAudioMusicEntity().cmdSerialize()) }
    }.array()

/*
 * Packs the entity into a 12-byte little-endian command: twsVol as an Int, reverbVol as a Float,
 * then the four remaining fields each truncated to one byte.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HlVirtualRemoteControlEntity.cmdSerialize(): ByteArray {
    return ByteBuffer
        .allocate(cmdSize())
        .order(ByteOrder.LITTLE_ENDIAN)
        .putInt(this.twsVol)
        .putFloat(this.reverbVol)
        .put(this.toneId.toByte())
        .put(this.musicStyleType.toByte())
        .put(this.trackMute.toByte())
        .put(this.dodgeSwitch.toByte())
        .array()
}

fun HlVirtualRemoteControlEntity.cmdSize(): Int {
    return 1 * 8 + 4
}

/*
 * Encodes HLSwitchSoundSpaceEntity as four bytes, reverb through room, with 1 for on and 0 for
 * off.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HLSwitchSoundSpaceEntity.cmdSerialize(): ByteArray {
    // The buffer is sized by cmdSize, so a new field needs both functions updated together.
    val buffer = ByteBuffer.allocate(cmdSize())
    return buffer.order(ByteOrder.LITTLE_ENDIAN)
        .put(if (reverbSwitch) 1.toByte() else 0.toByte())
        .put(if (datverbSwitch) 1.toByte() else 0.toByte())
        .put(if (delaySwitch) 1.toByte() else 0.toByte())
        .put(if (roomSwitch) 1.toByte() else 0.toByte())
        .array()
}

fun HLSwitchSoundSpaceEntity.cmdSize(): Int {
    return 4
}

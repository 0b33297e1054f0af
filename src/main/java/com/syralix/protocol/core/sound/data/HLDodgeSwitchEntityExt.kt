/*
 * Encodes the switch value as a fixed four-byte little-endian int, so 1 gives bytes 01 00 00 00.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HLDodgeSwitchEntity.cmdSerialize(): ByteArray {
    val buffer = ByteBuffer.allocate(this.cmdSize())
    buffer.order(ByteOrder.LITTLE_ENDIAN).putInt(this.dodgeSwitch)
    return buffer.array()
}


fun HLDodgeSwitchEntity.cmdSize(): Int {
    return 4
}

/*
 * Encodes workMode as a four-byte little-endian int, so mode 1 becomes bytes 01 00 00 00.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HLWorkModeEntity.cmdSerialize(): ByteArray {
    return ByteBuffer.allocate(cmdSize())
        .order(ByteOrder.LITTLE_ENDIAN)
        .putInt(this.workMode)
        .array()
}

fun HLWorkModeEntity.cmdSize(): Int {
    return 4
}

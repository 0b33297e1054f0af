/*
 * Writes the three transfer-start fields as consecutive little-endian ints, twelve bytes matching
 * cmdSize.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HLOtaTranStartEntity.cmdSerialize(): ByteArray {
    val buffer = ByteBuffer.allocate(cmdSize())
    // This order must match HLOtaTranStartEntitySerializer: size, package size, then checksum.
    buffer.order(ByteOrder.LITTLE_ENDIAN)
        .putInt(this.firmwareSize)
        .putInt(this.packageSize)
        .putInt(this.firmwareCrc)
    return buffer.array()
}

fun HLOtaTranStartEntity.cmdSize(): Int {
    return 12
}

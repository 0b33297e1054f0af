/*
 * Packs the three device-type fields into a three-byte frame, one byte each, in declaration order.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HLOtaSendDeviceTypeEntity.cmdSerialize(): ByteArray {
    val buffer = ByteBuffer.allocate(cmdSize())
    // toByte keeps only the low eight bits, so 300 goes out as 44.
    buffer.order(ByteOrder.LITTLE_ENDIAN).put(this.devType.toByte()).put(this.updateSysType.toByte()).put(this.hasHotShop.toByte())
    return buffer.array()
}

fun HLOtaSendDeviceTypeEntity.cmdSize(): Int {
    return 3
}

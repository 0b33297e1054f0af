/*
 * Packs the entity into a fixed six-byte frame in constructor field order, with booleans written
 * as 1 or 0.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HLDeviceOtaListEntity.cmdSerialize(): ByteArray {
    val buffer = ByteBuffer.allocate(this.cmdSize())
    buffer.order(ByteOrder.LITTLE_ENDIAN).put(if (this.isRxOta) 1.toByte() else 0.toByte())
        .put(if (this.isRxSlaveOta) 1.toByte() else 0.toByte())
        .put(if (this.isRxControlOta) 1.toByte() else 0.toByte())
        .put(this.txOtaState.toByte()).put(this.earOtaState.toByte())
        .put(if (this.isMicOta) 1.toByte() else 0.toByte())

    return buffer.array()
}


fun HLDeviceOtaListEntity.cmdSize(): Int {
    return 6
}

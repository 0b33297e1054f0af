/*
 * Reads the eight-byte start frame back: a little-endian size, then exactly four version bytes.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLOtaHotShopStartEntitySerializer {
    fun deserialize(bytes: ByteArray): HLOtaHotShopStartEntity {
        val buffer = ByteBuffer.wrap(bytes)
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        // Version bytes come back signed, so a written 200 reads as -56.
        return HLOtaHotShopStartEntity(
            firmwareSize = buffer.getInt(),
            version = List(4) { buffer.get().toInt() }
        )
    }
}

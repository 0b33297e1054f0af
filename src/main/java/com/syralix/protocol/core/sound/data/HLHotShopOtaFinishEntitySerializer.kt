/*
 * Decodes the first four bytes as a big-endian int sum, matching cmdSerialize; shorter input
 * throws BufferUnderflowException.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLHotShopOtaFinishEntitySerializer {
    fun deserialize(bytes: ByteArray): HLHotShopOtaFinishEntity =
        ByteBuffer.wrap(bytes).order(ByteOrder.BIG_ENDIAN).run {
            HLHotShopOtaFinishEntity(
                sum = getInt()
            )
        }

}

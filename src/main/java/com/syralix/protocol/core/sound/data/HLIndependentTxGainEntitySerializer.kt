/*
 * Reads two little-endian ints into tx1Gain and tx2Gain in serialize order; fewer than eight bytes
 * throws BufferUnderflowException.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLIndependentTxGainEntitySerializer {
    fun deserialize(bytes: ByteArray): HLIndependentTxGainEntity =
        ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).run {
            HLIndependentTxGainEntity(
                tx1Gain=getInt(),
                tx2Gain=getInt(),
            )
        }

}

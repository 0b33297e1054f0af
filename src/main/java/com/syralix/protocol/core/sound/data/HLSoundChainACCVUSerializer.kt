/*
 * Decodes a little-endian byte array into an HLSoundChainACCVU by reading eight signed 16-bit
 * values in sequence as left and right pairs and widening each to Int.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLSoundChainACCVUSerializer {
    fun deserialize(bytes: ByteArray): HLSoundChainACCVU {
        val buffer = ByteBuffer.wrap(bytes)
        // The order must be set before the first getShort, or every value would be read
        // big-endian.
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        // Each read moves the position two bytes, so input under 16 bytes throws
        // BufferUnderflowException and any bytes past 16 are ignored.
        val hpfOutVuLeft = buffer.getShort()
        val hpfOutVuRight = buffer.getShort()
        val preGainOutVuLeft = buffer.getShort()
        val preGainOutVuRight = buffer.getShort()
        val gateOutVuLeft = buffer.getShort()
        val gateOutVuRight = buffer.getShort()
        val softClipOutVuLeft = buffer.getShort()
        val softClipOutVuRight = buffer.getShort()
        return HLSoundChainACCVU(
            hpfOutVuLeft.toInt(),
            hpfOutVuRight.toInt(),
            preGainOutVuLeft.toInt(),
            preGainOutVuRight.toInt(),
            gateOutVuLeft.toInt(),
            gateOutVuRight.toInt(),
            softClipOutVuLeft.toInt(),
            softClipOutVuRight.toInt()
        )
    }
}

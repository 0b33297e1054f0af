/*
 * Decodes the 24-byte little-endian block produced by cmdSerialize back into an
 * HLSoundChainSpacialVU. It reads twelve signed 16-bit values one after another, in the same
 * delay, hall and room order that the encoder writes them.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLSoundChainSpacialVUSerializer {
    /**
     * The input needs at least 24 bytes, or a read throws BufferUnderflowException, and any bytes
     * after the first 24 are ignored.
     */
    fun deserialize(bytes: ByteArray): HLSoundChainSpacialVU {
        val buffer = ByteBuffer.wrap(bytes)
        buffer.order(ByteOrder.LITTLE_ENDIAN)

        // Each value is sign-extended, so bytes 0x45 0xFF give 0xFF45, which reads as -187.
        val delayInVuLeft = buffer.short.toInt()
        val delayInVuRight = buffer.short.toInt()
        val delayOutVuLeft = buffer.short.toInt()
        val delayOutVuRight = buffer.short.toInt()

        val hallInVuLeft = buffer.short.toInt()
        val hallInVuRight = buffer.short.toInt()
        val hallOutVuLeft = buffer.short.toInt()
        val hallOutVuRight = buffer.short.toInt()

        val roomInVuLeft = buffer.short.toInt()
        val roomInVuRight = buffer.short.toInt()
        val roomOutVuLeft = buffer.short.toInt()
        val roomOutVuRight = buffer.short.toInt()

        // The arguments are positional, so their order must match the constructor's parameter
        // order.
        return HLSoundChainSpacialVU(
            delayInVuLeft,
            delayInVuRight,
            delayOutVuLeft,
            delayOutVuRight,

            hallInVuLeft,
            hallInVuRight,
            hallOutVuLeft,
            hallOutVuRight,

            roomInVuLeft,
            roomInVuRight,
            roomOutVuLeft,
            roomOutVuRight,
        )
    }
}

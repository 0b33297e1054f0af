/*
 * Decodes HLSoundChainBusVU from a binary block of twenty consecutive little-endian signed 16-bit
 * values, 40 bytes in all, read in the constructor's parameter order.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLSoundChainBusVUSerializer {
    /**
     * Deserialize HLSoundChainBusVU data from ByteArray
     */
    fun deserialize(bytes: ByteArray): HLSoundChainBusVU {
        // wrap shares the caller's array instead of copying it; the position starts at 0 and each
        // read advances it by 2.
        val buffer = ByteBuffer.wrap(bytes)
        // Setting the order matters: bytes 0x34 0x12 give 0x1234 = 4660 here, but 0x3412 under the
        // default big-endian order.
        buffer.order(ByteOrder.LITTLE_ENDIAN)

        // Kotlin evaluates arguments in the order written, so each name takes the next two bytes.
        // A short is sign-extended, so 0xFF 0xFF gives -1 rather than 65535. Fewer than 40 bytes
        // throws BufferUnderflowException, and any bytes after the 40th are ignored.
        return HLSoundChainBusVU(
            compressInVuLeft = buffer.short.toInt(),
            compressInVuRight = buffer.short.toInt(),
            compressOutVuLeft = buffer.short.toInt(),
            compressOutVuRight = buffer.short.toInt(),
            eqInVuLeft = buffer.short.toInt(),
            eqInVuRight = buffer.short.toInt(),
            eqOutVuLeft = buffer.short.toInt(),
            eqOutVuRight = buffer.short.toInt(),
            distortionInVuLeft = buffer.short.toInt(),
            distortionInVuRight = buffer.short.toInt(),
            distortionOutVuLeft = buffer.short.toInt(),
            distortionOutVuRight = buffer.short.toInt(),
            mseqInVuLeft = buffer.short.toInt(),
            mseqInVuRight = buffer.short.toInt(),
            mseqOutVuLeft = buffer.short.toInt(),
            mseqOutVuRight = buffer.short.toInt(),
            limiterInVuLeft = buffer.short.toInt(),
            limiterInVuRight = buffer.short.toInt(),
            limiterOutVuLeft = buffer.short.toInt(),
            limiterOutVuRight = buffer.short.toInt()
        )
    }
}

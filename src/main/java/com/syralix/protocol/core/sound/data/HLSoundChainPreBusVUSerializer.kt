/*
 * Rebuilds HLSoundChainPreBusVU from the 32-byte little-endian frame that cmdSerialize produces.
 * It reads the sixteen 16-bit fields in the same order and sign-extends each one to Int, so a
 * value of 40000 written by cmdSerialize comes back as -25536.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLSoundChainPreBusVUSerializer {

    fun deserialize(bytes: ByteArray): HLSoundChainPreBusVU {
        // wrap shares the caller's array without copying it; fewer than 32 bytes makes a short
        // read throw BufferUnderflowException, and any bytes after the 32nd are ignored.
        val buffer = ByteBuffer.wrap(bytes)
        // The byte order must match the writer: with the default big-endian order, the byte pair
        // 0x10 0x00 would read as 4096 instead of 16.
        buffer.order(ByteOrder.LITTLE_ENDIAN)

        // 先读取短整型数据
        val eqInVuLeft = buffer.short
        val eqInVuRight = buffer.short
        val eqOutVuLeft = buffer.short
        val eqOutVuRight = buffer.short
        val compressInVuLeft = buffer.short
        val compressInVuRight = buffer.short
        val compressOutVuLeft = buffer.short
        val compressOutVuRight = buffer.short
        val deesserInVuLeft = buffer.short
        val deesserInVuRight = buffer.short
        val deesserOutVuLeft = buffer.short
        val deesserOutVuRight = buffer.short
        val sideInVuLeft = buffer.short
        val sideInVuRight = buffer.short
        val sideOutVuLeft = buffer.short
        val sideOutVuRight = buffer.short

        // 创建数据对象
        return HLSoundChainPreBusVU(
            eqInVuLeft = eqInVuLeft.toInt(),
            eqInVuRight = eqInVuRight.toInt(),
            eqOutVuLeft = eqOutVuLeft.toInt(),
            eqOutVuRight = eqOutVuRight.toInt(),
            compressInVuLeft = compressInVuLeft.toInt(),
            compressInVuRight = compressInVuRight.toInt(),
            compressOutVuLeft = compressOutVuLeft.toInt(),
            compressOutVuRight = compressOutVuRight.toInt(),
            deesserInVuLeft = deesserInVuLeft.toInt(),
            deesserInVuRight = deesserInVuRight.toInt(),
            deesserOutVuLeft = deesserOutVuLeft.toInt(),
            deesserOutVuRight = deesserOutVuRight.toInt(),
            sideInVuLeft = sideInVuLeft.toInt(),
            sideInVuRight = sideInVuRight.toInt(),
            sideOutVuLeft = sideOutVuLeft.toInt(),
            sideOutVuRight = sideOutVuRight.toInt()
        )
    }
}

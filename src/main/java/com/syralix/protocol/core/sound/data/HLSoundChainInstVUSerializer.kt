/*
 * Rebuilds an HLSoundChainInstVU from the 24-byte little-endian payload that cmdSerialize
 * produces, reading twelve signed 16-bit values in the same field order.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLSoundChainInstVUSerializer {

    fun deserialize(bytes: ByteArray): HLSoundChainInstVU {
        val buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)

        // toInt sign-extends each short, so bytes 0xFF 0xFF become -1; an array shorter than 24
        // bytes makes a read throw BufferUnderflowException, and bytes past 24 are ignored.
        val eq1VuIn = buffer.short.toInt()
        val eq1VuOut = buffer.short.toInt()
        val mtbdCompressVuIn = buffer.short.toInt()
        val mtbdCompressVuOut = buffer.short.toInt()

        val eq2VuIn = buffer.short.toInt()
        val eq2VuOut = buffer.short.toInt()
        val compVuIn = buffer.short.toInt()
        val compVuOut = buffer.short.toInt()

        val sideCompressVuIn = buffer.short.toInt()
        val sideCompressVuOut = buffer.short.toInt()
        val limiterVuIn = buffer.short.toInt()
        val limiterVuOut = buffer.short.toInt()

        return HLSoundChainInstVU(
            eq1VuIn,
            eq1VuOut,
            mtbdCompressVuIn,
            mtbdCompressVuOut,
            eq2VuIn,
            eq2VuOut,
            compVuIn,
            compVuOut,
            sideCompressVuIn,
            sideCompressVuOut,
            limiterVuIn,
            limiterVuOut,
        )
    }
}

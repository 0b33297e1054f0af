/*
 * Reads a little-endian byte array as fourteen signed 16-bit values, widened to Int and passed in
 * order to the HLSoundChainVocalVU constructor.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**-----------------------------
 *   反序列化
 * -----------------------------
 ***/
object HLSoundChainVocalVUSerializer {

    fun deserialize(bytes: ByteArray): HLSoundChainVocalVU {
        val buffer = ByteBuffer.wrap(bytes)
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        // Arguments run left to right, so each buffer.short takes the next two bytes (0x34 0x12
        // gives 4660, 0xFF 0xFF gives -1); under 28 bytes throws BufferUnderflowException.
        return HLSoundChainVocalVU(
            buffer.short.toInt(), buffer.short.toInt(), buffer.short.toInt(), buffer.short.toInt(), buffer.short.toInt(),
            buffer.short.toInt(), buffer.short.toInt(), buffer.short.toInt(), buffer.short.toInt(), buffer.short.toInt(),
            buffer.short.toInt(), buffer.short.toInt(), buffer.short.toInt(), buffer.short.toInt()
        )
    }

}

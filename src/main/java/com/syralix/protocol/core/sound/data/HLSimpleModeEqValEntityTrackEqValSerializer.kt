/*
 * Decodes one TrackEqVal from the start of a byte array as four little-endian 32-bit floats: low,
 * mid and high gain, then slider position. Trailing bytes are ignored, and fewer than 16 bytes
 * make ByteBuffer throw BufferUnderflowException.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLSimpleModeEqValEntityTrackEqValSerializer {
    fun deserialize(bytes: ByteArray): HLSimpleModeEqValEntity.TrackEqVal {
        val byteBuffer = ByteBuffer.wrap(bytes)
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN)

        // Deserialize fields
        val eq2LowbaseGain = byteBuffer.float
        val eq2MidbaseGain = byteBuffer.float
        val eq2HighbaseGain = byteBuffer.float
        val sliderPosition = byteBuffer.float

        return HLSimpleModeEqValEntity.TrackEqVal(
            eq2LowbaseGain,
            eq2MidbaseGain,
            eq2HighbaseGain,
            sliderPosition
        )
    }
}

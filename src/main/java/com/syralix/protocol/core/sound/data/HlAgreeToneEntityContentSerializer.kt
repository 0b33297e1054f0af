/*
 * Decodes the cmdSerialize layout: a toneId byte, little-endian seq and length shorts, then
 * exactly length payload bytes.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HlAgreeToneEntityContentSerializer {
    fun deserialize(bytes: ByteArray): HlAgreeToneEntityContent {
        val byteBuffer = ByteBuffer.wrap(bytes)
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN)
        // The byte and the shorts are signed, so a toneId byte of 200 comes back as -56.
        val toneId = byteBuffer.get()
        val seq = byteBuffer.short
        val length = byteBuffer.short
        val array = ByteArray(length.toInt())
        for (i in 0 until length.toInt()) {
            array[i] = byteBuffer.get()
        }
        return HlAgreeToneEntityContent(
            toneId.toInt(),seq.toInt(),length.toInt(),array
        )
    }


}

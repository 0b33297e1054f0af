/*
 * Decodes an HLSoundMtbdCompressEntity from a little-endian byte array. The array holds a control
 * header, decoded by HLSoundParamEntitySerializer, followed by fixed-length int and float arrays
 * in the constructor's field order.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLSoundMtbdCompressEntitySerializer {
    fun deserialize(byteArray: ByteArray): HLSoundMtbdCompressEntity {
        val byteBuffer = ByteBuffer.wrap(byteArray)
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN)

        // The header decoder gets a copy of every remaining byte, and the position then moves past
        // cmdSize(), which is 4, so the arrays line up only while the header keeps that size.
        val offset = byteBuffer.position()
        val remainByteArray = ByteArray(byteBuffer.remaining())
        byteBuffer.get(remainByteArray)
        val ctrlEntity = HLSoundParamEntitySerializer.deserialize(remainByteArray)
        byteBuffer.position(offset + ctrlEntity.cmdSize())

        // The body is 6 and 6 ints, 12 floats for fq, 6 ints, four groups of 6 floats and one
        // float: 55 four-byte values, 220 bytes, 224 with the header; shorter input throws
        // BufferUnderflowException.
        val type = MutableList(6) { byteBuffer.int }
        val fqon = MutableList(6) { byteBuffer.int }
        val fq = MutableList(12) { byteBuffer.float }
        val compenable = MutableList(6) { byteBuffer.int }
        val threshold = MutableList(6) { byteBuffer.float }
        val ratio = MutableList(6) { byteBuffer.float }
        val range = MutableList(6) { byteBuffer.float }
        val outputGain = MutableList(6) { byteBuffer.float }
        val outputGainT = byteBuffer.float

        return HLSoundMtbdCompressEntity(
            ctrlEntity,
            type,
            fqon,
            fq,
            compenable,
            threshold,
            ratio,
            range,
            outputGain,
            outputGainT,
        )
    }
}

/*
 * Rebuilds an HLOtaDeviceAppointResponseEntity from the first byte of an array and ignores any
 * later bytes.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLOtaDeviceAppointResponseEntitySerializer {
    fun deserialize(bytes: ByteArray): HLOtaDeviceAppointResponseEntity{
        val byteBuffer = ByteBuffer.wrap(bytes)
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN)

        return HLOtaDeviceAppointResponseEntity().apply {
            // The byte is sign-extended, so values above 127 come back negative. An empty array
            // throws BufferUnderflowException.
            this.responseResult = byteBuffer.get().toInt()
        }
    }
}

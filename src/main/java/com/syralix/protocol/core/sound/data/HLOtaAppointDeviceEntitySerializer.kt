/*
 * Reads the layout written by cmdSerialize back into a new HLOtaAppointDeviceEntity, taking the
 * fields in the same order.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLOtaAppointDeviceEntitySerializer {
    /**
     * Arrays shorter than 10 bytes throw BufferUnderflowException, and any extra bytes are
     * ignored.
     */
    fun deserialize(bytes: ByteArray): HLOtaAppointDeviceEntity{
        val byteBuffer = ByteBuffer.wrap(bytes)
        // This must match cmdSerialize's little-endian order, or the ints come back byte-swapped.
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN)

        return HLOtaAppointDeviceEntity().apply {
            // Bytes are signed, so 0xFF reads back as -1, not 255.
            this.devType = byteBuffer.get().toInt()
            this.devObj = byteBuffer.get().toInt()
            this.fwSize = byteBuffer.getInt()
            this.fwCrc = byteBuffer.getInt()
        }
    }
}

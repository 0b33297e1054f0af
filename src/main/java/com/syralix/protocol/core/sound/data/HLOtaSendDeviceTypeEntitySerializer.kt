/*
 * Rebuilds the device-type entity from three bytes, in the order the serializer writes them.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLOtaSendDeviceTypeEntitySerializer {
    fun deserialize(bytes: ByteArray): HLOtaSendDeviceTypeEntity {
        val buffer = ByteBuffer.wrap(bytes)
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        // Bytes are sign-extended, so 200 returns as -56; under three bytes throws
        // BufferUnderflowException.
        return HLOtaSendDeviceTypeEntity(
            devType = buffer.get().toInt(),
            updateSysType = buffer.get().toInt(),
            hasHotShop = buffer.get().toInt(),
        )
    }
}

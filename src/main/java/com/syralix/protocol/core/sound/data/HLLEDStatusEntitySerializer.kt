/*
 * Reads three bytes back into LED state in serialize order.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLLEDStatusEntitySerializer {
    fun deserialize(bytes: ByteArray): HLLEDStatusEntity =
        ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).run {
            HLLEDStatusEntity(
                ledSwitch = get() == 0x01.toByte(),
                ledDeviceType = get().toInt(),
                ledBrightness = get().toInt(),
            )
        }

}

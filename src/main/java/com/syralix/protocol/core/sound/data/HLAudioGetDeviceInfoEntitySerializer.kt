/*
 * Reads one device-ID byte from the front of a received array into an HLAudioGetDeviceInfoEntity,
 * and ignores any trailing bytes.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLAudioGetDeviceInfoEntitySerializer {
    fun deserialize(bytes: ByteArray): HLAudioGetDeviceInfoEntity {
        val buffer = ByteBuffer.wrap(bytes)
        return buffer.order(ByteOrder.LITTLE_ENDIAN).run {val deviceId = get()
            HLAudioGetDeviceInfoEntity(deviceId)
        }
    }
}

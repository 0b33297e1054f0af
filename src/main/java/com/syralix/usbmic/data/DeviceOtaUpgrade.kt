/*
 * Builds the payload for entering firmware-upgrade mode, taking the default firmware type and
 * version from the private constants.
 */
package com.syralix.usbmic.data

import androidx.annotation.Keep

// 固件升级
@Keep
sealed class DeviceOtaUpgrade {
    companion object {
        private const val FIRMWARE_TYPE = 0x55
        private const val FIRMWARE_VERSION = 0x0123
    }

    data class OtaEnterDfu(
        val firmwareSize: Int = 0,
        val firmwareType: Int = FIRMWARE_TYPE,
        val firmwareVersion: Int = FIRMWARE_VERSION
    ) {
        /**
         * Writes three bytes in the order size, type, version, each holding the low 8 bits of its
         * Int; the default type 0x55 fits unchanged.
         */
        fun toByteArray(): ByteArray {
            val result = byteArrayOf(
                firmwareSize.toByte(),
                firmwareType.toByte(),
                firmwareVersion.toByte(),
            )
            return result
        }
    }
}

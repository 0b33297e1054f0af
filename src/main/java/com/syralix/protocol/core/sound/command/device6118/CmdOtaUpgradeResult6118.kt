/*
 * Decodes the final OTA report into an OtaUpgradeResult. The device type comes from
 * payloadDeviceType and the outcome from the first body byte.
 */
package com.syralix.protocol.core.sound.command.device6118

import com.syralix.protocol.core.sound.command.type.Command6118Usb
import com.syralix.protocol.core.sound.entity.Protocol6118Data

class CmdOtaUpgradeResult6118 : Base6118UsbCmd(Command6118Usb.CMD_USB_OTA_UPGRADE_RESULT) {
    override fun <T> decodeLegacyPayload(payload: ByteArray): T? {
        val value = payloadBody(payload).firstOrNull()?.toInt()?.and(0xFF)
        // The flag becomes an inverted code: 0x01 maps to 0, and any other value or an empty body
        // maps to 1.
        return Protocol6118Data.OtaUpgradeResult(
            deviceType = payloadDeviceType(payload),
            result = if (value == 0x01) 0 else 1
        ) as T
    }
}

/*
 * Command for the RX enter-upgrade request. It takes the device type from a DeviceRequest and
 * decodes the reply into an OtaRxEnterUpgradeResult.
 */
package com.syralix.protocol.core.sound.command.device6118

import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.sound.command.type.Command6118Usb
import com.syralix.protocol.core.sound.entity.Protocol6118Data

class CmdOtaRxUpgrade6118 : Base6118UsbCmd(Command6118Usb.CMD_USB_OTA_RX_UPGRADE) {
    override fun resolveRequestDeviceType(data: IProtocolData?, extraData: Any?): Int {
        // Any other data, including null, falls back to LEGACY_DEVICE_TYPE_RX.
        return (data as? Protocol6118Data.DeviceRequest)?.deviceType ?: LEGACY_DEVICE_TYPE_RX
    }

    override fun <T> decodeLegacyPayload(payload: ByteArray): T? {
        // Only a first body byte of exactly 0x01 means success. An empty body or any other value
        // gives false.
        val value = payloadBody(payload).firstOrNull()?.toInt()?.and(0xFF)
        return Protocol6118Data.OtaRxEnterUpgradeResult(
            isSuc = value == 0x01
        ) as T
    }
}

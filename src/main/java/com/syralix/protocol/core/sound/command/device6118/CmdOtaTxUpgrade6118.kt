/*
 * Command for the TX enter-upgrade request. It takes the device type from a DeviceRequest, lets
 * the caller supply the outgoing bytes, and decodes the reply into an OtaTxEnterUpgradeResult.
 */
package com.syralix.protocol.core.sound.command.device6118

import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.sound.command.type.Command6118Usb
import com.syralix.protocol.core.sound.entity.Protocol6118Data

class CmdOtaTxUpgrade6118 : Base6118UsbCmd(Command6118Usb.CMD_USB_OTA_TX_UPGRADE) {
    override fun resolveRequestDeviceType(data: IProtocolData?, extraData: Any?): Int {
        // Any other data, including null, falls back to LEGACY_DEVICE_TYPE_TX1.
        return (data as? Protocol6118Data.DeviceRequest)?.deviceType ?: LEGACY_DEVICE_TYPE_TX1
    }

    override fun encodeLegacyPayload(data: IProtocolData?, extraData: Any?): ByteArray {
        val parameters = extraData as? ByteArray
        // A ByteArray passed in extraData takes priority over data and is returned as is.
        if (parameters != null) {
            return parameters
        }
        // Otherwise the bytes of a RawPayload are sent, and any other data sends an empty payload.
        return (data as? Protocol6118Data.RawPayload)?.payload ?: ByteArray(0)
    }

    override fun <T> decodeLegacyPayload(payload: ByteArray): T? {
        // Success only when the first body byte is 0x01.
        val value = payloadBody(payload).firstOrNull()?.toInt()?.and(0xFF)
        return Protocol6118Data.OtaTxEnterUpgradeResult(
            isSuc = value == 0x01
        ) as T
    }
}

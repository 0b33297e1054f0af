/*
 * Requests the rule version of the device named by a DeviceRequest, or RX otherwise; the reply
 * body goes through formatSixByteDeviceVersion and comes back as the same DeviceVersionInfo type
 * the firmware version command returns.
 */
package com.syralix.protocol.core.sound.command.device6118

import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.sound.command.type.Command6118Usb
import com.syralix.protocol.core.sound.entity.Protocol6118Data
import com.syralix.util.LogUtil

internal class CmdGetRuleVersion6118 : Base6118UsbCmd(Command6118Usb.CMD_USB_RULE_VERSION_GET) {
    override fun resolveRequestDeviceType(data: IProtocolData?, extraData: Any?): Int =
        (data as? Protocol6118Data.DeviceRequest)?.deviceType ?: LEGACY_DEVICE_TYPE_RX

    override fun <T> decodeLegacyPayload(payload: ByteArray): T {
        // The formatter sees only the body, so the selector byte never counts toward its six
        // bytes.
        val version = formatSixByteDeviceVersion(payloadBody(payload))
        LogUtil.i("CmdGetRuleVersion6118") { "decodeLegacyPayload deviceType=${payloadDeviceType(payload)}, version='$version', raw=${payload.joinToString(" ") { b -> "%02X".format(b) }}" }
        return Protocol6118Data.DeviceVersionInfo(
            deviceType = payloadDeviceType(payload),
            version = version
        ) as T
    }
}

/*
 * Requests the firmware version of the device named by a DeviceRequest, or RX otherwise, with an
 * empty body; formatLegacyVersion turns the reply body into text returned alongside the reply's
 * device type.
 */
package com.syralix.protocol.core.sound.command.device6118

import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.sound.command.type.Command6118Usb
import com.syralix.protocol.core.sound.entity.Protocol6118Data
import com.syralix.util.LogUtil

internal class CmdGetDeviceVersion6118 : Base6118UsbCmd(Command6118Usb.CMD_USB_DEVICE_VERSION_GET) {
    override fun resolveRequestDeviceType(data: IProtocolData?, extraData: Any?): Int =
        (data as? Protocol6118Data.DeviceRequest)?.deviceType ?: LEGACY_DEVICE_TYPE_RX

    override fun <T> decodeLegacyPayload(payload: ByteArray): T {
        // Only the bytes after the selector reach the formatter; a reply of one byte or none hands
        // it an empty array.
        val version = formatLegacyVersion(payloadBody(payload))
        LogUtil.i("CmdGetDeviceVersion6118") { "decodeLegacyPayload deviceType=${payloadDeviceType(payload)}, version='$version', raw=${payload.joinToString(" ") { b -> "%02X".format(b) }}" }
        return Protocol6118Data.DeviceVersionInfo(
            deviceType = payloadDeviceType(payload),
            version = version
        ) as T
    }
}

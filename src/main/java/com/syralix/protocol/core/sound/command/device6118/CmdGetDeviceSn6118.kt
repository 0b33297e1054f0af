/*
 * Requests a serial number from the device named by a DeviceRequest, falling back to RX when data
 * is not one, with an empty body; the reply body is decoded by asciiString and paired with the
 * reply's device type.
 */
package com.syralix.protocol.core.sound.command.device6118

import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.sound.command.type.Command6118Usb
import com.syralix.protocol.core.sound.entity.Protocol6118Data
import com.syralix.util.LogUtil

internal class CmdGetDeviceSn6118 : Base6118UsbCmd(Command6118Usb.CMD_USB_DEVICE_SN_GET) {
    override fun resolveRequestDeviceType(data: IProtocolData?, extraData: Any?): Int =
        (data as? Protocol6118Data.DeviceRequest)?.deviceType ?: LEGACY_DEVICE_TYPE_RX

    override fun <T> decodeLegacyPayload(payload: ByteArray): T {
        val sn = asciiString(payloadBody(payload))
        // The raw dump covers the whole reply, selector included, as space-separated two-digit hex
        // such as 01 41 42.
        LogUtil.i("CmdGetDeviceSn6118") { "decodeLegacyPayload deviceType=${payloadDeviceType(payload)}, sn='$sn', raw=${payload.joinToString(" ") { b -> "%02X".format(b) }}" }
        return Protocol6118Data.DeviceSnInfo(
            deviceType = payloadDeviceType(payload),
            sn = sn
        ) as T
    }
}

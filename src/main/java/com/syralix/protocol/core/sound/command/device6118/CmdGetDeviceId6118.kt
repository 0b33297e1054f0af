/*
 * Asks for a device ID, sending the DeviceRequest type (RX when data is not one) as both the
 * selector and the body, and returns the responding type with the first body byte as the ID.
 */
package com.syralix.protocol.core.sound.command.device6118

import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.sound.command.type.Command6118Usb
import com.syralix.protocol.core.sound.entity.Protocol6118Data

internal class CmdGetDeviceId6118 : Base6118UsbCmd(Command6118Usb.CMD_USB_DEVICE_ID_GET) {
    override fun resolveRequestDeviceType(data: IProtocolData?, extraData: Any?): Int =
        (data as? Protocol6118Data.DeviceRequest)?.deviceType ?: LEGACY_DEVICE_TYPE_RX

    /**
     * This copy is not clamped, so a type of 5 sends selector 2 followed by body byte 5.
     */
    override fun encodeLegacyPayload(data: IProtocolData?, extraData: Any?): ByteArray =
        byteArrayOf(resolveRequestDeviceType(data, extraData).toByte())

    /**
     * take(1) keeps at most one byte, so an empty body gives an empty devId.
     */
    override fun <T> decodeLegacyPayload(payload: ByteArray): T =
        Protocol6118Data.DeviceIdInfo(
            deviceType = payloadDeviceType(payload),
            devId = payloadBody(payload).take(1).toByteArray()
        ) as T
}

/*
 * Reads the smart battery state from the RX selector: isOpen is true only when the first reply
 * body byte is 0x01, so an empty body or a value such as 0x02 reads as off.
 */
package com.syralix.protocol.core.sound.command.device6118

import com.syralix.protocol.core.sound.command.type.Command6118Usb
import com.syralix.protocol.core.sound.entity.Protocol6118Data

internal class CmdGetSmartBattery6118 : Base6118UsbCmd(Command6118Usb.CMD_USB_SMART_BATTERY_GET) {
    override fun <T> decodeLegacyPayload(payload: ByteArray): T =
        Protocol6118Data.SmartBatteryInfo(
            isOpen = payloadBody(payload).firstOrNull()?.toUByte()?.toInt() == 0x01
        ) as T
}

/*
 * Sends a factory reset to the RX selector with an empty body, and reports success only when the
 * reply body starts with 0x01.
 */
package com.syralix.protocol.core.sound.command.device6118

import com.syralix.protocol.core.sound.command.type.Command6118Usb

internal class CmdFactoryReset6118 : Base6118UsbCmd(Command6118Usb.CMD_USB_FACTORY_RESET_SET) {
    override fun <T> decodeLegacyPayload(payload: ByteArray): T = parseSetResponse(payload) as T
}

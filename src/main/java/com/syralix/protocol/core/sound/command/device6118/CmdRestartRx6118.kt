/*
 * Restart command for the RX. It keeps the inherited encoding and passes the reply to the shared
 * parseSetResponse.
 */
package com.syralix.protocol.core.sound.command.device6118

import com.syralix.protocol.core.sound.command.type.Command6118Usb

class CmdRestartRx6118 : Base6118UsbCmd(Command6118Usb.CMD_USB_RESTART_RX) {
    override fun <T> decodeLegacyPayload(payload: ByteArray): T? {
        return parseSetResponse(payload) as T?
    }
}

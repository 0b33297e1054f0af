/*
 * Requests heart info from the RX selector with an empty body and hands the reply body, minus its
 * selector byte, to parseLegacyHeartInfo.
 */
package com.syralix.protocol.core.sound.command.device6118

import com.syralix.protocol.core.sound.command.type.Command6118Usb

internal class CmdGetHeart6118 : Base6118UsbCmd(Command6118Usb.CMD_USB_HEART_INFO_GET) {
    override fun <T> decodeLegacyPayload(payload: ByteArray): T {
        return parseLegacyHeartInfo(payloadBody(payload)) as T
    }
}

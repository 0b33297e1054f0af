/*
 * Sends the noise-switch command with a fixed one-byte payload and reads the reply through
 * parseSetResponse.
 */
package com.syralix.protocol.core.sound.command.device6118

import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.sound.command.type.Command6118Usb

class CmdSetNoiseSwitch6118 : Base6118UsbCmd(Command6118Usb.CMD_USB_NOISE_SWITCH_SET) {
    override fun encodeLegacyPayload(data: IProtocolData?, extraData: Any?): ByteArray {
        // The same byte 0x02 is sent whatever data and extraData hold.
        return byteArrayOf(0x02.toByte())
    }

    override fun <T> decodeLegacyPayload(payload: ByteArray): T? {
        return parseSetResponse(payload) as T?
    }
}

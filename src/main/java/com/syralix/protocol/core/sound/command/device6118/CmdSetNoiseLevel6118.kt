/*
 * Sends the noise level as one byte and reads the reply through parseSetResponse.
 */
package com.syralix.protocol.core.sound.command.device6118

import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.sound.command.type.Command6118Usb
import com.syralix.protocol.core.sound.entity.Protocol6118Data

class CmdSetNoiseLevel6118 : Base6118UsbCmd(Command6118Usb.CMD_USB_NOISE_LEVEL_SET) {
    override fun encodeLegacyPayload(data: IProtocolData?, extraData: Any?): ByteArray {
        // The level is clamped to 0..3 before it is sent, so 5 becomes 3 and -1 becomes 0. A null
        // or other data type throws at the cast.
        val value = (data as Protocol6118Data.NoiseLevelInfo).level.coerceIn(0, 3)
        return byteArrayOf(value.toByte())
    }

    override fun <T> decodeLegacyPayload(payload: ByteArray): T? {
        return parseSetResponse(payload) as T?
    }
}

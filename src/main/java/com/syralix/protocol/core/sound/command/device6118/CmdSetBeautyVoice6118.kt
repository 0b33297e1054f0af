/*
 * Sends the beauty-voice setting as two bytes, enable then mode, and reads the reply through
 * parseSetResponse.
 */
package com.syralix.protocol.core.sound.command.device6118

import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.sound.command.type.Command6118Usb
import com.syralix.protocol.core.sound.entity.Protocol6118Data

class CmdSetBeautyVoice6118 : Base6118UsbCmd(Command6118Usb.CMD_USB_BEAUTY_VOICE_SET) {
    override fun encodeLegacyPayload(data: IProtocolData?, extraData: Any?): ByteArray {
        // This unchecked cast throws ClassCastException when data is null or is not a
        // BeautyVoiceSetting.
        val value = data as Protocol6118Data.BeautyVoiceSetting
        // The byte order is fixed: enable goes first, then mode.
        return byteArrayOf(value.enable.toByte(), value.mode.toByte())
    }

    override fun <T> decodeLegacyPayload(payload: ByteArray): T? {
        return parseSetResponse(payload) as T?
    }
}

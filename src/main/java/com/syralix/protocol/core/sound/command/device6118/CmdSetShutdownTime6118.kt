/*
 * Sends the shutdown-time setting as one byte taken from an IntSetting. The reply is read through
 * parseSetResponse.
 */
package com.syralix.protocol.core.sound.command.device6118

import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.sound.command.type.Command6118Usb
import com.syralix.protocol.core.sound.entity.Protocol6118Data

class CmdSetShutdownTime6118 : Base6118UsbCmd(Command6118Usb.CMD_USB_SHUTDOWN_TIME_SET) {
    override fun encodeLegacyPayload(data: IProtocolData?, extraData: Any?): ByteArray {
        // data must be a non-null IntSetting, or the cast throws. Only the single byte from toByte
        // is sent.
        return byteArrayOf((data as Protocol6118Data.IntSetting).value.toByte())
    }

    override fun <T> decodeLegacyPayload(payload: ByteArray): T? {
        return parseSetResponse(payload) as T?
    }
}

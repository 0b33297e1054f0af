/*
 * Sends a delete-pair request to the RX selector whose body is one byte holding the TX index, and
 * reads the reply as a set result.
 */
package com.syralix.protocol.core.sound.command.device6118

import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.sound.command.type.Command6118Usb
import com.syralix.protocol.core.sound.entity.Protocol6118Data

internal class CmdDeletePair6118 : Base6118UsbCmd(Command6118Usb.CMD_USB_DELETE_PAIR_SET) {
    override fun encodeLegacyPayload(data: IProtocolData?, extraData: Any?): ByteArray {
        val setting = data as Protocol6118Data.DeletePairSetting
        // The index is clamped to 1..2, so 0 sends 1 and 3 sends 2; the cast throws if data is
        // null or not a DeletePairSetting.
        return byteArrayOf(setting.txIndex.coerceIn(1, 2).toByte())
    }

    override fun <T> decodeLegacyPayload(payload: ByteArray): T = parseSetResponse(payload) as T
}

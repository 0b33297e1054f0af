/*
 * Decodes the device's reply to CMD_APP_FIRMWARE_TRAN_END, which closes a firmware transfer, into
 * a DeviceOtaTranEndResponseData success flag. Only the command name and the reply side are
 * overridden here.
 */
package com.syralix.protocol.core.sound.command.upgrade

import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6201
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.protocol.core.sound.util.NumberUtil
import com.syralix.util.LogUtil

class CmdEndFirmwareTran : BaseSoundCmd() {

    override fun commandName(): String = Command6201.CMD_APP_FIRMWARE_TRAN_END.value;

    override fun <T> decodePayload(payload: ByteArray, context: ProtocolFrameContext<out IProtocolFrame>): T {
        LogUtil.i( TAG) { "CMD_APP_FIRMWARE_TRAN_END: parsePayload:-----" }
        // Just payload[0] decides the flag: the SUCCESS code gives true and every other value
        // gives false. An empty payload throws.
        return ProtocolData.DeviceOtaTranEndResponseData(NumberUtil.byteToInt(payload[0]) == DeviceControlConstant.SetResult.SUCCESS.value) as T
    }
}

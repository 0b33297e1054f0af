/*
 * Handles the reply to the clear-remote-control-pairing command by turning the first reply byte
 * into a SetResponseData flag. encodePayload is not overridden, so the request body comes from
 * BaseSoundCmd.
 */
package com.syralix.protocol.core.sound.command.device6201

import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6201
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.protocol.core.sound.util.NumberUtil
import com.syralix.util.LogUtil

class CmdSetRemoteCtrlClearPair6201 : BaseSoundCmd() {

    override fun commandName(): String {
        return Command6201.CMD_APP_REMOTE_CTRL_CLEAR_PAIR_SET.value
    }

    override fun <T : Any?> decodePayload(
        payload: ByteArray,
        context: ProtocolFrameContext<out IProtocolFrame>
    ): T {
        LogUtil.i(TAG) { "CMD_APP_REMOTE_CTRL_CLEAR_PAIR_SET parsePayload: " }
        // Only payload[0] is read, so the reply must have at least one byte. Later bytes are
        // ignored, and any non-success code gives false.
        val result = if (NumberUtil.byteToInt(payload[0]) == DeviceControlConstant.SetResult.SUCCESS.value) {
            true
        } else {
            false
        }
        return ProtocolData.SetResponseData(result) as T
    }
}

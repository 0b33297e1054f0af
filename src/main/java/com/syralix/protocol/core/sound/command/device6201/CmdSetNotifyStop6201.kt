/*
 * Handles the reply to the stop-notifications command by converting the first byte of the device's
 * answer into a SetResponseData success flag. encodePayload is not overridden here, so the request
 * body comes from BaseSoundCmd.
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

class CmdSetNotifyStop6201 : BaseSoundCmd() {

    override fun commandName(): String {
        return Command6201.HL_APP_CMD_NOTIFY_STOP.value
    }

    override fun <T : Any?> decodePayload(
        payload: ByteArray,
        context: ProtocolFrameContext<out IProtocolFrame>
    ): T {
        LogUtil.i(TAG) { "HL_APP_CMD_NOTIFY_STOP parseNotifyResult:-----}" }
        // Only payload[0] is examined, so an empty reply throws. Extra bytes are ignored.
        val result = if (NumberUtil.byteToInt(payload[0]) == DeviceControlConstant.SetResult.SUCCESS.value) {
            true
        } else {
            false
        }
        return ProtocolData.SetResponseData(result) as T
    }

}

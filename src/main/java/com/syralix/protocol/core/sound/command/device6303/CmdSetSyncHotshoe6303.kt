/*
 * Sends the hotshoe sync setting and reports whether the device applied it, pairing encodePayload,
 * which serializes the value of SetSyncHotshoeData, with decodePayload, which checks the first
 * status byte of the reply.
 */
package com.syralix.protocol.core.sound.command.device6303

import com.syralix.protocol.core.data.ICommandConfig
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6303
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.protocol.core.sound.util.NumberUtil
import com.syralix.util.LogUtil

import unnamed.cmdSerialize

class CmdSetSyncHotshoe6303 : BaseSoundCmd() {

    override fun commandName(): String = Command6303.CMD_HL_APP_SET_SYNC_HOTSHOE.value

    override fun encodePayload(data: IProtocolData?, extraData: Any?, config: ICommandConfig?): ByteArray {
        LogUtil.i(TAG) { "CmdSetSyncHotshoe6303 encodePayload" }
        // The cast needs a non-null SetSyncHotshoeData, or it throws before anything is
        // serialized.
        val value = (data as ProtocolData.SetSyncHotshoeData).value

        return value.cmdSerialize()
    }

    override fun <T> decodePayload(payload: ByteArray, context: ProtocolFrameContext<out IProtocolFrame>): T {
        LogUtil.i(TAG) { "CmdSetSyncHotshoe6303 decodePayload" }
        // A first byte whose converted value equals the SUCCESS code yields true, while any other
        // status yields false; the rest of the payload is not read.
        val isSuccess = NumberUtil.byteToInt(payload[0]) == DeviceControlConstant.SetResult.SUCCESS.value
        return ProtocolData.SetSyncHotshoeResponse(isSuccess) as T
    }
}

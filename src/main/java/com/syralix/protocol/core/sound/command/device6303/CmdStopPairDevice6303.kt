/*
 * Stops device pairing; only the command name and reply decoding are defined here, and encoding
 * the request is left to BaseSoundCmd.
 */
package com.syralix.protocol.core.sound.command.device6303

import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6303
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.protocol.core.sound.util.NumberUtil
import com.syralix.util.LogUtil

/**
 * 停止配对
 */
class CmdStopPairDevice6303 : BaseSoundCmd() {

    override fun commandName(): String = Command6303.CMD_HL_APP_STOP_PAIR_DEVICE.value

    override fun <T> decodePayload(payload: ByteArray, context: ProtocolFrameContext<out IProtocolFrame>): T {
        LogUtil.i(TAG) { "CmdStopPairDevice6303 decodePayload" }
        // Any status byte other than the SUCCESS code yields false, and the result is cast
        // unchecked to T, so callers must expect HLStopPairDeviceResponse.
        val isSuccess = NumberUtil.byteToInt(payload[0]) == DeviceControlConstant.SetResult.SUCCESS.value
        return ProtocolData.HLStopPairDeviceResponse(isSuccess) as T
    }
}

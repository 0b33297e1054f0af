/*
 * Sends the serialized data of an HLClearPairDevice request and turns the reply's first byte into
 * a boolean success flag wrapped in HLClearPairDeviceResponse.
 */
package com.syralix.protocol.core.sound.command.device6303

import com.syralix.protocol.core.data.ICommandConfig
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6303
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.data.cmdSerialize
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.protocol.core.sound.util.NumberUtil
import com.syralix.util.LogUtil

/**
 * 清除配对设备
 */
class CmdClearPairDevice6303 : BaseSoundCmd() {
    override fun commandName(): String = Command6303.CMD_HL_APP_CLEAR_PAIR_DEVICE.value
    override fun encodePayload(
        data: IProtocolData?,
        extraData: Any?,
        config: ICommandConfig?
    ): ByteArray {
        LogUtil.i(TAG) { "CmdClearPairDevice6303 encodePayload" }
        // data must be a non-null HLClearPairDevice, or the cast throws.
        return (data as ProtocolData.HLClearPairDevice).data.cmdSerialize()
    }

    override fun <T> decodePayload(
        payload: ByteArray,
        context: ProtocolFrameContext<out IProtocolFrame>
    ): T {
        LogUtil.i(TAG) { "CmdClearPairDevice6303 decodePayload" }
        // Only the first byte is checked: the flag is true just when it equals SetResult.SUCCESS
        // and false for every other value, and an empty payload throws here.
        val result =
            NumberUtil.byteToInt(payload[0]) == DeviceControlConstant.SetResult.SUCCESS.value
        // Unchecked cast; T must fit HLClearPairDeviceResponse.
        return ProtocolData.HLClearPairDeviceResponse(result) as T
    }
}

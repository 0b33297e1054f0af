/*
 * Sets automatic power-off through CMD_HL_APP_SET_AUTO_POWEROFF. encodePayload takes the data
 * field of an HLSetAutoPowerOff and serializes it with cmdSerialize. decodePayload reads the first
 * reply byte and reports in an HLSetAutoPowerOffResponse whether it equals the SUCCESS result
 * code. Neither method keeps state between calls.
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
 * 设置自动关机
 */
class CmdSetAutoPowerOff6303:BaseSoundCmd() {
    override fun commandName(): String =
        Command6303.CMD_HL_APP_SET_AUTO_POWEROFF.value

    override fun encodePayload(
        data: IProtocolData?,
        extraData: Any?,
        config: ICommandConfig?
    ): ByteArray {
        LogUtil.i(TAG) { "CmdSetAutoPowerOff6303 encodePayload" }
        // Only HLSetAutoPowerOff input is accepted, and null or other data makes the cast throw.
        return (data as ProtocolData.HLSetAutoPowerOff).data.cmdSerialize()
    }

    override fun <T> decodePayload(
        payload: ByteArray,
        context: ProtocolFrameContext<out IProtocolFrame>
    ): T {
        LogUtil.i(TAG) { "CmdSetAutoPowerOff6303 decodePayload" }
        // An empty reply throws on payload[0]. A nonempty reply whose first byte is not SUCCESS
        // gives false.
        val isSuccess = NumberUtil.byteToInt(payload[0]) == DeviceControlConstant.SetResult.SUCCESS.value
        return ProtocolData.HLSetAutoPowerOffResponse(isSuccess) as T
    }
}

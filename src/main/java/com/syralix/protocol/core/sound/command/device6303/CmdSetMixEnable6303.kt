/*
 * Encodes and decodes the payload for the mix-enable command bound by commandName to
 * Command6303.HL_AUDIO_SET_MIX_ENABLE. A SetMixEnableData value is serialized with cmdSerialize on
 * the way out. The reply becomes a SetMixEnableResponse whose single flag reflects the first reply
 * byte. Neither method depends on the other having run.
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

/**
 * 置混音开启关闭
 */
class CmdSetMixEnable6303: BaseSoundCmd() {
    override fun commandName(): String = Command6303.HL_AUDIO_SET_MIX_ENABLE.value

    override fun encodePayload(data: IProtocolData?, extraData: Any?, config: ICommandConfig?): ByteArray {
        LogUtil.i(TAG) { "CmdSetMixEnable6303 encodePayload" }
        // The argument must be a SetMixEnableData, or the cast throws, and a null argument throws
        // too. Only value is serialized; extraData and config are unused.
        return (data as ProtocolData.SetMixEnableData).value.cmdSerialize()
    }

    override fun <T> decodePayload(payload: ByteArray, context: ProtocolFrameContext<out IProtocolFrame>): T {
        LogUtil.i(TAG) { "CmdSetMixEnable6303 decodePayload" }
        // Any first byte other than SetResult.SUCCESS.value, after NumberUtil.byteToInt, gives
        // false. A zero-length payload throws before any comparison is made.
        val success = NumberUtil.byteToInt(payload[0]) == DeviceControlConstant.SetResult.SUCCESS.value
        // The cast to T is unchecked, so a wrong T surfaces as an error at the caller.
        return ProtocolData.SetMixEnableResponse(success) as T
    }
}

/*
 * Sends the LUFS AGC parameters of a 6201 device, taken from ProtocolData.HlLufsAgcParamData and
 * serialized with cmdSerialize, and maps the one-byte reply status to a SetResponseData flag.
 */
package com.syralix.protocol.core.sound.command.device6201

import com.syralix.protocol.core.data.ICommandConfig
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6201
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.data.cmdSerialize
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.protocol.core.sound.util.NumberUtil
import com.syralix.util.LogUtil

/**
 *Des: LUFS AGC 参数设置
 */
class CmdSetLufsAgc6201 : BaseSoundCmd() {
    override fun commandName(): String = Command6201.CMD_LUFS_AGC_PARAM_SET.value
    override fun encodePayload(data: IProtocolData?, extraData: Any?, config: ICommandConfig?): ByteArray {
        LogUtil.i(TAG) { "CMD_LUFS_AGC_PARAM_SET execResolveInner:-----}" }
        // A null or differently typed data argument makes this cast throw, and extraData and
        // config are not used.
        return (data as ProtocolData.HlLufsAgcParamData).value.cmdSerialize()
    }

    override fun <T : Any?> decodePayload(payload: ByteArray, context: ProtocolFrameContext<out IProtocolFrame>): T {
        LogUtil.i(TAG) { "CMD_LUFS_AGC_PARAM_SET parsePayload:-----}" }
        // For example, a reply whose first byte equals the SUCCESS value yields
        // SetResponseData(true), any other first byte yields false, and trailing bytes are
        // ignored.
        val code = NumberUtil.byteToInt(payload[0]) == DeviceControlConstant.SetResult.SUCCESS.value
        @Suppress("UNCHECKED_CAST")
        return ProtocolData.SetResponseData(code) as T
    }
}

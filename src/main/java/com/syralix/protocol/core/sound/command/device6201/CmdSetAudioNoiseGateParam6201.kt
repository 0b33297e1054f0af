/*
 * Serializes noise-gate parameters for the 6201 set command and maps the first reply byte to
 * SetNoiseGateResponseData, not the SetResponseData returned by CmdSetAllChainLevel6201.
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
 * 设置音频噪声门参数指令（CMD_HL_AUDIO_NOISEGATE_PARAM_SET）
 *
 * 通过 [cmdSerialize] 将参数序列化为设备可识别的数据包，
 * 在 MCU 响应中以第一字节的状态码区分操作结果。
 */
internal class CmdSetAudioNoiseGateParam6201 : BaseSoundCmd() {

    override fun commandName(): String = Command6201.CMD_HL_AUDIO_NOISEGATE_PARAM_SET.value

    override fun encodePayload(data: IProtocolData?, extraData: Any?, config: ICommandConfig?): ByteArray {
        // The input must be HlAudioNoiseGateParamData; a null or another subtype makes the cast
        // throw.
        return (data as ProtocolData.HlAudioNoiseGateParamData).value.cmdSerialize()
    }

    override fun <T> decodePayload(payload: ByteArray, context: ProtocolFrameContext<out IProtocolFrame>): T {
        // Despite its name, code is a Boolean that is true only when the first byte equals
        // SUCCESS; every other status becomes false, and an empty payload makes the index throw.
        val code = NumberUtil.byteToInt(payload[0]) == DeviceControlConstant.SetResult.SUCCESS.value
        LogUtil.i(TAG) { "HL_AUDIO_APP_REMOTE_DODGE_SET parsePayload:-----code:$code" }
        @Suppress("UNCHECKED_CAST")
        return ProtocolData.SetNoiseGateResponseData(code) as T
    }
}

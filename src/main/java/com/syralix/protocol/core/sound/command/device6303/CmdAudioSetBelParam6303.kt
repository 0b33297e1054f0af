/*
 * Encodes a ProtocolData.HlAudioSetBelParam for the Command6303 entry CMD_HL_AUDIO_SET_BEL_PARAM
 * and decodes the reply's first byte into an HlAudioSetBelParamResponse telling whether the device
 * reported SUCCESS.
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

internal class CmdAudioSetBelParam6303 : BaseSoundCmd() {

    override fun commandName(): String = Command6303.CMD_HL_AUDIO_SET_BEL_PARAM.value

    override fun encodePayload(data: IProtocolData?, extraData: Any?, config: ICommandConfig?): ByteArray {
        LogUtil.i(TAG) { "CmdAudioSetBelParam6303 encodePayload" }
        // The unguarded cast throws on null or on any other data type. Output depends only on
        // value, never on extraData or config.
        return (data as ProtocolData.HlAudioSetBelParam).value.cmdSerialize()
    }

    override fun <T> decodePayload(payload: ByteArray, context: ProtocolFrameContext<out IProtocolFrame>): T {
        LogUtil.i(TAG) { "CmdAudioSetBelParam6303 decodePayload" }

        // Reading index 0 throws on an empty reply. Only an exact SUCCESS code yields true, and
        // later bytes are not examined.
        val isSuccess = NumberUtil.byteToInt(payload[0]) == DeviceControlConstant.SetResult.SUCCESS.value

        // The unchecked cast to T defers any type mismatch to the caller.
        return ProtocolData.HlAudioSetBelParamResponse(isSuccess) as T
    }
}

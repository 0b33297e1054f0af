/*
 * Encodes the data of an HLAudioSetGainDetailAll with cmdSerialize as the
 * CMD_HL_AUDIO_SET_GAIN_DETAIL_ALL payload. It decodes the reply to an HLSetGainDetailAllResponse
 * flag that is true only when the first byte equals the SUCCESS result code. cmdSerialize, not
 * this class, decides how the gain data is laid out on the wire.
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

class CmdSetGainDetailAll6303:BaseSoundCmd() {
    override fun commandName(): String =
        Command6303.CMD_HL_AUDIO_SET_GAIN_DETAIL_ALL.value

    override fun encodePayload(
        data: IProtocolData?,
        extraData: Any?,
        config: ICommandConfig?
    ): ByteArray {
        LogUtil.i(TAG) { "CmdSetGainDetailAll6303 encodePayload" }
        // Input must be an HLAudioSetGainDetailAll, and null or other types make the cast throw.
        return (data as ProtocolData.HLAudioSetGainDetailAll).data.cmdSerialize()
    }

    override fun <T> decodePayload(
        payload: ByteArray,
        context: ProtocolFrameContext<out IProtocolFrame>
    ): T {
        LogUtil.i(TAG) { "CmdSetGainDetailAll6303 decodePayload" }
        // Only payload[0] decides the result, and an empty payload throws
        // ArrayIndexOutOfBoundsException.
        val isSuccess = NumberUtil.byteToInt(payload[0]) == DeviceControlConstant.SetResult.SUCCESS.value
        return ProtocolData.HLSetGainDetailAllResponse(isSuccess) as T
    }
}

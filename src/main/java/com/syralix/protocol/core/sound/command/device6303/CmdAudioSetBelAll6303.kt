/*
 * Builds the outgoing payload for the Command6303 entry CMD_HL_AUDIO_SET_BEL_ALL from a
 * ProtocolData.HlAudioSetBelAll, and turns the device's reply into an HlAudioSetBelAllResponse
 * success flag.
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

internal class CmdAudioSetBelAll6303 : BaseSoundCmd() {

    override fun commandName(): String = Command6303.CMD_HL_AUDIO_SET_BEL_ALL.value

    override fun encodePayload(data: IProtocolData?, extraData: Any?, config: ICommandConfig?): ByteArray {
        LogUtil.i(TAG) { "CmdAudioSetBelAll6303 encodePayload" }
        // The cast is unchecked, so a null or any other IProtocolData subtype throws here.
        // extraData and config play no part in the bytes.
        return (data as ProtocolData.HlAudioSetBelAll).value.cmdSerialize()
    }

    override fun <T> decodePayload(payload: ByteArray, context: ProtocolFrameContext<out IProtocolFrame>): T {
        LogUtil.i(TAG) { "CmdAudioSetBelAll6303 decodePayload" }

        // Only payload[0] is read: an empty reply throws, extra bytes are ignored, and any code
        // other than SUCCESS gives false.
        val isSuccess = NumberUtil.byteToInt(payload[0]) == DeviceControlConstant.SetResult.SUCCESS.value

        // T is erased, so a caller expecting another type fails only when it uses the result.
        return ProtocolData.HlAudioSetBelAllResponse(isSuccess) as T
    }
}

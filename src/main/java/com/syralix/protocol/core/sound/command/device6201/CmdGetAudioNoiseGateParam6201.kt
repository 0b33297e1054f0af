/*
 * Handles the 6201 command that reads the noise gate parameters. The request is a fixed parameter
 * query built by HLSoundParamGetHandler and does not depend on its arguments. The reply payload is
 * parsed by the noise gate entity serializer and wrapped in HlAudioNoiseGateParamData for the
 * caller.
 */
package com.syralix.protocol.core.sound.command.device6201

import com.syralix.protocol.core.data.ICommandConfig
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6201
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.data.HLSoundParamGetHandler
import com.syralix.protocol.core.sound.data.HlAudioNoiseGateParamSetEntitySerializer
import com.syralix.protocol.core.sound.data.cmdSerialize
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.util.LogUtil

internal class CmdGetAudioNoiseGateParam6201 : BaseSoundCmd() {
    override fun commandName(): String = Command6201.CMD_HL_AUDIO_NOISEGATE_PARAM_GET.value

    override fun <T> decodePayload(
        payload: ByteArray,
        context: ProtocolFrameContext<out IProtocolFrame>
    ): T {
        LogUtil.i(TAG) { "CMD_HL_AUDIO_NOISEGATE_PARAM_GET parsePayload:-----}" }
        // The whole payload goes to the serializer, and the result is cast unchecked to the T the
        // caller expects.
        return ProtocolData.HlAudioNoiseGateParamData(
            HlAudioNoiseGateParamSetEntitySerializer.deserialize(payload)
        ) as T
    }

    override fun encodePayload(
        data: IProtocolData?,
        extraData: Any?,
        config: ICommandConfig?
    ): ByteArray {
        LogUtil.i(TAG) { "CMD_HL_AUDIO_NOISEGATE_PARAM_GET execResolveInner:-----}" }
        // Ignores all arguments and always queries stream type TYPE_INS with 0 as the second
        // argument, so every call sends the same bytes.
        return HLSoundParamGetHandler(DeviceControlConstant.AudioStreamType.TYPE_INS, 0)
            .cmdSerialize()
    }

}

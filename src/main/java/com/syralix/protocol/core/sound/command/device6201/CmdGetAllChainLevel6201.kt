/*
 * Handles the 6201 command that reads the level settings of every chain. The request is fixed and
 * does not depend on the data passed in. The reply is parsed with one of two pipeline serializers,
 * chosen by the shared Protocol6201SessionState, so the session must record its structure before a
 * reply arrives. Either way, callers receive HlAllChainLevelSet holding the legacy pipeline
 * entity.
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
import com.syralix.protocol.core.sound.data.HLSoundPipeLineEntitySerializer
import com.syralix.protocol.core.sound.data.HLSoundPipeLineV2EntitySerializer
import com.syralix.protocol.core.sound.data.cmdSerialize
import com.syralix.protocol.core.sound.data.toLegacy
import com.syralix.protocol.core.sound.entity.Protocol6201SessionState
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.util.LogUtil

internal class CmdGetAllChainLevel6201 : BaseSoundCmd() {
    override fun commandName(): String = Command6201.CMD_ALL_CHAIN_LEVEL_GET.value

    override fun <T> decodePayload(
        payload: ByteArray,
        context: ProtocolFrameContext<out IProtocolFrame>
    ): T {
        LogUtil.i(TAG) { "CMD_ALL_CHAIN_LEVEL_GET parsePayload:-----}" }
        // When the session uses the new structure, the reply is parsed in the V2 layout and then
        // converted with toLegacy. This keeps the result type the same in both cases.
        val setEntity = if (Protocol6201SessionState.isNewStructure()) {
            HLSoundPipeLineV2EntitySerializer.deserialize(payload).toLegacy()
        } else {
            HLSoundPipeLineEntitySerializer.deserialize(payload)
        }
        return ProtocolData.HlAllChainLevelSet(setEntity) as T
    }

    override fun encodePayload(
        data: IProtocolData?,
        extraData: Any?,
        config: ICommandConfig?
    ): ByteArray {
        LogUtil.i(TAG) { "CMD_EQ_PARAM_GET execResolveInner:-----}" }
        // Ignores data, extraData and config, and always asks for stream type TYPE_PIPELINE with 0
        // as the second argument.
        return HLSoundParamGetHandler(DeviceControlConstant.AudioStreamType.TYPE_PIPELINE, 0)
            .cmdSerialize()
    }
}

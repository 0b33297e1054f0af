/*
 * Handles both directions for the delay-parameter query. encodePayload turns the control entity
 * inside a ProtocolData.HlControlGet into request bytes, and decodePayload parses the returned
 * payload with HLSoundDelayEntitySerializer into ProtocolData.HlDelayParamData.
 */
package com.syralix.protocol.core.sound.command.device6201

import com.syralix.protocol.core.data.ICommandConfig
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6201
import com.syralix.protocol.core.sound.data.HLSoundDelayEntitySerializer
import com.syralix.protocol.core.sound.data.cmdSerialize
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.util.LogUtil

/**
 * 获取延时参数
 */
class CmdGetReverbDelayParam6201 : BaseSoundCmd() {

    override fun commandName(): String {
        return Command6201.CMD_DELAY_PARAM_GET.value
    }

    override fun <T> decodePayload(
        payload: ByteArray,
        context: ProtocolFrameContext<out IProtocolFrame>
    ): T {
        LogUtil.i(TAG) { "CMD_DELAY_PARAM_GET parsePayload:-----}" }
        // All field layout and length handling belong to HLSoundDelayEntitySerializer.
        val entity = HLSoundDelayEntitySerializer.deserialize(payload)
        return ProtocolData.HlDelayParamData(entity) as T
    }

    /**
     * Requires a non-null ProtocolData.HlControlGet as data; anything else makes the cast throw.
     * extraData and config play no part in the bytes produced.
     */
    override fun encodePayload(
        data: IProtocolData?,
        extraData: Any?,
        config: ICommandConfig?
    ): ByteArray {
        LogUtil.i(TAG) { "CMD_DELAY_PARAM_GET execResolveInner:-----}" }
        val ctrlEntity = (data as ProtocolData.HlControlGet).ctrlEntity
        // The outgoing payload is exactly what the cmdSerialize extension makes of the control
        // entity.
        return ctrlEntity.cmdSerialize()
    }

}

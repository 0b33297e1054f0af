/*
 * Handles both directions for the Dargonverb reverb-parameter query. encodePayload builds the
 * outgoing bytes from the control entity carried in a ProtocolData.HlControlGet, and decodePayload
 * turns the returned payload into ProtocolData.HlDargonverbParamData through
 * HLSoundDargonverbEntitySerializer.
 */
package com.syralix.protocol.core.sound.command.device6201

import com.syralix.protocol.core.data.ICommandConfig
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6201
import com.syralix.protocol.core.sound.data.HLSoundDargonverbEntitySerializer
import com.syralix.protocol.core.sound.data.cmdSerialize
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.util.LogUtil

/**
 * 获取Dargonverb混响参数
 */
class CmdGetReverbDargonverbParam6201 : BaseSoundCmd() {

    override fun commandName(): String {
        return Command6201.CMD_DARGONVERB_PARAM_GET.value
    }

    override fun <T> decodePayload(
        payload: ByteArray,
        context: ProtocolFrameContext<out IProtocolFrame>
    ): T {
        LogUtil.i(TAG) { "CMD_DATVERB_PARAM_GET parsePayload:-----}" }
        // Parsing and its length checks lie wholly in the serializer; the entity is wrapped
        // unchanged.
        return ProtocolData.HlDargonverbParamData(HLSoundDargonverbEntitySerializer.deserialize(payload)) as T
    }

    /**
     * Expects data to be a non-null ProtocolData.HlControlGet; null or any other type makes the
     * cast throw before any bytes are made. extraData and config are ignored.
     */
    override fun encodePayload(
        data: IProtocolData?,
        extraData: Any?,
        config: ICommandConfig?
    ): ByteArray {
        LogUtil.i(TAG) { "CMD_EQ_PARAM_GET execResolveInner:-----}" }
        val ctrlEntity = (data as ProtocolData.HlControlGet).ctrlEntity
        // The request body is just the control entity passed through the cmdSerialize extension.
        return ctrlEntity.cmdSerialize()
    }

}

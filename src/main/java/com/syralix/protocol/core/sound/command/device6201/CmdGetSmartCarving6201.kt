/*
 * Handles both directions for the Smart Carving parameter query. encodePayload serializes the
 * control entity from a ProtocolData.HlControlGet into request bytes, and decodePayload parses the
 * returned payload with HLSoundSmartCarvingEntitySerializer into
 * ProtocolData.HlSmartCarvingParamData.
 */
package com.syralix.protocol.core.sound.command.device6201

import com.syralix.protocol.core.data.ICommandConfig
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6201
import com.syralix.protocol.core.sound.data.HLSoundSmartCarvingEntitySerializer
import com.syralix.protocol.core.sound.data.cmdSerialize
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.util.LogUtil

/**
 * 获取Smart Carving参数
 */
class CmdGetSmartCarving6201 : BaseSoundCmd() {

    override fun commandName(): String {
        return Command6201.CMD_SMART_CARVING_PARAM_GET.value
    }

    override fun <T> decodePayload(
        payload: ByteArray,
        context: ProtocolFrameContext<out IProtocolFrame>
    ): T {
        LogUtil.i(TAG) { "CMD_SMART_CARVING_PARAM_GET parsePayload:-----}" }
        // Field layout and length handling live in the serializer; this method only wraps its
        // output.
        val entity = HLSoundSmartCarvingEntitySerializer.deserialize(payload)
        return ProtocolData.HlSmartCarvingParamData(entity) as T
    }

    /**
     * data must be a non-null ProtocolData.HlControlGet; null or another type makes the cast throw
     * before encoding. extraData and config are ignored.
     */
    override fun encodePayload(
        data: IProtocolData?,
        extraData: Any?,
        config: ICommandConfig?
    ): ByteArray {
        LogUtil.i(TAG) { "CMD_SMART_CARVING_PARAM_GET execResolveInner:-----}" }
        val ctrlEntity = (data as ProtocolData.HlControlGet).ctrlEntity
        // The request payload is the cmdSerialize form of the control entity, with nothing added
        // before or after it.
        return  ctrlEntity.cmdSerialize()
    }

}

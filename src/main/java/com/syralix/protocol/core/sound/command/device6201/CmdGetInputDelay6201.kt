/*
 * Fetches input delay parameters from a 6201 device. The outgoing request is the serialized
 * control entity taken from an HlControlGet. The reply payload is deserialized by
 * HLSoundInputDelayEntitySerializer and wrapped in HlInputDelayParamData.
 */
package com.syralix.protocol.core.sound.command.device6201

import com.syralix.protocol.core.data.ICommandConfig
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6201
import com.syralix.protocol.core.sound.data.HLSoundInputDelayEntitySerializer
import com.syralix.protocol.core.sound.data.cmdSerialize
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.util.LogUtil

/**
 * 获取输入延时参数
 *
 */
class CmdGetInputDelay6201 : BaseSoundCmd() {
    override fun commandName(): String {
        return Command6201.CMD_INPUT_DELAY_PARAM_GET.value
    }

    override fun <T : Any?> decodePayload(payload: ByteArray, context: ProtocolFrameContext<out IProtocolFrame>): T {
        LogUtil.i(TAG) { "CMD_INPUT_DELAY_PARAM_GET parsePayload:-----}" }
        // No size check is made before the payload is handed over, so short or empty replies are
        // handled only by the serializer.
        return ProtocolData.HlInputDelayParamData(HLSoundInputDelayEntitySerializer.deserialize(payload)) as T

    }

    override fun encodePayload(
        data: IProtocolData?,
        extraData: Any?,
        config: ICommandConfig?
    ): ByteArray {
        LogUtil.i(TAG) { "CMD_INPUT_DELAY_PARAM_GET execResolveInner:-----}" }

        // The caller must pass an HlControlGet. A null or differently typed data argument throws
        // at the cast instead of sending anything.
        return ((data as ProtocolData.HlControlGet).ctrlEntity).cmdSerialize()
    }
}

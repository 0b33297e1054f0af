/*
 * Fetches LUFS automatic gain control parameters from a 6201 device. The request bytes come from
 * serializing the ctrlEntity of an HlControlGet. The reply payload is deserialized by
 * HLSoundLufsAgcEntitySerializer into HlLufsAgcParamData.
 */
package com.syralix.protocol.core.sound.command.device6201

import com.syralix.protocol.core.data.ICommandConfig
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6201
import com.syralix.protocol.core.sound.data.HLSoundLufsAgcEntitySerializer
import com.syralix.protocol.core.sound.data.cmdSerialize
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.util.LogUtil

/**
 * 获取LUFS自动增益参数
 *
 */
class CmdGetLufsAgc6201 : BaseSoundCmd() {
    override fun commandName(): String {
        return Command6201.CMD_LUFS_AGC_PARAM_GET.value
    }

    override fun <T : Any?> decodePayload(payload: ByteArray, context: ProtocolFrameContext<out IProtocolFrame>): T {
        LogUtil.i(TAG) { "CMD_LUFS_AGC_PARAM_GET parsePayload:-----}" }
        // The full payload is passed on unchecked. The unchecked cast to T leaves any type
        // mismatch to surface at the caller.
        return ProtocolData.HlLufsAgcParamData(HLSoundLufsAgcEntitySerializer.deserialize(payload)) as T

    }

    override fun encodePayload(
        data: IProtocolData?,
        extraData: Any?,
        config: ICommandConfig?
    ): ByteArray {
        LogUtil.i(TAG) { "CMD_LUFS_AGC_PARAM_GET execResolveInner:-----}" }

        // Only an HlControlGet is accepted. Null or another data type throws here, before any
        // bytes exist to send.
        return ((data as ProtocolData.HlControlGet).ctrlEntity).cmdSerialize()
    }
}

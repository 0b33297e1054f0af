/*
 * Builds the request and parses the reply for the Command6303 gain level detail query.
 * encodePayload takes the data field of a ProtocolData.HLGetGainLevelDetail and serializes it with
 * cmdSerialize. decodePayload decodes with HLAudioGetGainLevelResponseEntitySerializer, which has
 * an HLAudio prefix unlike the response class, and wraps the result in
 * ProtocolData.HLGetGainLevelDetailResponse.
 */
package com.syralix.protocol.core.sound.command.device6303

import com.syralix.protocol.core.data.ICommandConfig
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6303
import com.syralix.protocol.core.sound.data.cmdSerialize
import com.syralix.protocol.core.sound.data.HLAudioGetGainLevelResponseEntitySerializer
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.util.LogUtil

/**
 * 主动获取设备端Gain Level Detail详情
 */
class CmdGetGainLevelDetail6303 : BaseSoundCmd() {

    override fun commandName() = Command6303.CMD_HL_AUDIO_GET_GAIN_LEVEL_DETAIL.value

    override fun encodePayload(data: IProtocolData?, extraData: Any?, config: ICommandConfig?): ByteArray {
        LogUtil.i(TAG) { "CmdGetGainLevelDetail6303 encodePayload" }
        // Requires a ProtocolData.HLGetGainLevelDetail; null or any other IProtocolData makes this
        // cast throw.
        val hLRequest = data as ProtocolData.HLGetGainLevelDetail
        return hLRequest.data.cmdSerialize()
    }

    override fun <T> decodePayload(payload: ByteArray, context: ProtocolFrameContext<out IProtocolFrame>): T? {
        LogUtil.i(TAG) { "CmdGetGainLevelDetail6303 decodePayload" }
        // The decoded entity is passed unchanged into the response wrapper on the next line.
        val data = HLAudioGetGainLevelResponseEntitySerializer.deserialize(payload)
        val hLResponse = ProtocolData.HLGetGainLevelDetailResponse(data)
        // The cast to T is unchecked because of erasure, so a mismatched T only surfaces at the
        // caller.
        @Suppress("UNCHECKED_CAST")
        return hLResponse as T
    }
}

/*
 * Encodes and decodes the payload for the detailed gain-level command named by
 * CMD_HL_AUDIO_SET_GAIN_LEVEL_DETAIL. Outgoing data must be an HLAudioSetGainLevelDetail, and its
 * data field is serialized with cmdSerialize. The reply becomes an HLSetGainLevelDetailResponse
 * that carries one success flag. Encoding and decoding are independent, with no shared state.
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

/**
 * 耳机调整麦的强度 调整等级
 */
class CmdSetGainLevelDetail6303: BaseSoundCmd() {
    override fun commandName(): String = Command6303.CMD_HL_AUDIO_SET_GAIN_LEVEL_DETAIL.value

    override fun encodePayload(data: IProtocolData?, extraData: Any?, config: ICommandConfig?): ByteArray {
        LogUtil.i(TAG) { "CmdSetGainLevelDetail6303 encodePayload" }
        // A null data argument or any other IProtocolData type makes the cast throw. The extraData
        // and config parameters play no part in the bytes produced.
        return (data as ProtocolData.HLAudioSetGainLevelDetail).data.cmdSerialize()
    }

    override fun <T> decodePayload(payload: ByteArray, context: ProtocolFrameContext<out IProtocolFrame>): T {
        LogUtil.i(TAG) { "CmdSetGainLevelDetail6303 decodePayload" }
        // The reply is reduced to its first byte: any value other than SetResult.SUCCESS.value
        // gives false, and bytes after the first are ignored. A zero-length payload throws on
        // index 0.
        val success = NumberUtil.byteToInt(payload[0]) == DeviceControlConstant.SetResult.SUCCESS.value
        // The cast to T is unchecked and is only checked where the caller uses the result.
        return ProtocolData.HLSetGainLevelDetailResponse(success) as T
    }
}

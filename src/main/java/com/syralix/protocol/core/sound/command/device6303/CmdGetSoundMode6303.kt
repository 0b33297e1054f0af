/*
 * Handles the sound-mode query. encodePayload serialises the value inside a GetSoundModeData with
 * cmdSerialize. decodePayload rebuilds the reply from the full payload with
 * HLGetSoundModeResponseEntitySerializer and wraps it in GetSoundModeResponse. commandName returns
 * the Command6303 key that ties both directions to this class.
 */
package com.syralix.protocol.core.sound.command.device6303

import com.syralix.protocol.core.data.ICommandConfig
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6303
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.util.LogUtil

import unnamed.cmdSerialize
import unnamed.HLGetSoundModeResponseEntitySerializer

// 仅 6303 产品协议支持
internal class CmdGetSoundMode6303 : BaseSoundCmd() {
    override fun encodePayload(data: IProtocolData?, extraData: Any?, config: ICommandConfig?): ByteArray {
        LogUtil.i(TAG) { "CmdGetSoundMode6303 encodePayload" }
        // The cast throws if data is null or another IProtocolData subtype. Only value is
        // serialised, and extraData and config are ignored.
        val params = (data as ProtocolData.GetSoundModeData)
        return params.value.cmdSerialize()
    }

    override fun <T> decodePayload(payload: ByteArray, context: ProtocolFrameContext<out IProtocolFrame>): T {
        LogUtil.i(TAG) { "CmdGetSoundMode6303 decodePayload" }
        // Unchecked generic cast: the caller must request GetSoundModeResponse, or the mismatch
        // surfaces where the result is used.
        return ProtocolData.GetSoundModeResponse(
            value = HLGetSoundModeResponseEntitySerializer.deserialize(payload)
        ) as T
    }

    override fun commandName(): String =
        Command6303.CMD_HL_AUDIO_GET_SOUND_MODE.value
}

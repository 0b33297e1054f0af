/*
 * Serializes the value of a GetMuteData request for this 6303 mute query, and deserializes the
 * reply with HLGetMuteResponseEntitySerializer into a GetMuteResponse.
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

import unnamed.HLGetMuteResponseEntitySerializer
import unnamed.cmdSerialize

class CmdGetAudioMute6303 : BaseSoundCmd() {
    override fun commandName(): String = Command6303.CMD_HL_AUDIO_GET_MUTE.value
    override fun encodePayload(
        data: IProtocolData?,
        extraData: Any?,
        config: ICommandConfig?
    ): ByteArray {
        LogUtil.i(TAG) { "CmdGetAudioMute6303 encodePayload" }
        // data must be a non-null GetMuteData; anything else makes the cast throw before any bytes
        // are produced.
        return (data as ProtocolData.GetMuteData).value.cmdSerialize()
    }

    override fun <T : Any?> decodePayload(
        payload: ByteArray,
        context: ProtocolFrameContext<out IProtocolFrame>
    ): T {
        LogUtil.i(TAG) { "CmdGetAudioMute6303 decodePayload" }
        val deserialize = HLGetMuteResponseEntitySerializer.deserialize(payload)
        // The cast to T is unchecked, so a wrong expected type surfaces only where the caller uses
        // the result.
        return ProtocolData.GetMuteResponse(deserialize) as T
    }
}

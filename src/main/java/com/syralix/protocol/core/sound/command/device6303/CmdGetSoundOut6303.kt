/*
 * Handles the sound-output query. encodePayload serialises the value of a GetSoundOutData with
 * cmdSerialize. decodePayload deserialises the entire reply with
 * HLGetSoundOutResponseEntitySerializer into GetSoundOutResponse. commandName returns the
 * CMD_HL_AUDIO_GET_SOUND_OUT key that selects this command.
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
import unnamed.HLGetSoundOutResponseEntitySerializer

// 仅 6303 产品协议支持
internal class CmdGetSoundOut6303 : BaseSoundCmd() {

    override fun encodePayload(data: IProtocolData?, extraData: Any?, config: ICommandConfig?): ByteArray {
        LogUtil.i(TAG) { "CmdGetSoundOut6303 encodePayload" }
        // The cast throws for a null or differently typed request. extraData and config play no
        // part in the encoded bytes.
        val params = (data as ProtocolData.GetSoundOutData)
        return params.value.cmdSerialize()
    }

    override fun <T> decodePayload(payload: ByteArray, context: ProtocolFrameContext<out IProtocolFrame>): T {
        LogUtil.i(TAG) { "CmdGetSoundOut6303 decodePayload" }
        // T is erased, so this cast is unchecked, and the caller must expect GetSoundOutResponse.
        return ProtocolData.GetSoundOutResponse(
            value = HLGetSoundOutResponseEntitySerializer.deserialize(payload)
        ) as T
    }

    override fun commandName(): String =
        Command6303.CMD_HL_AUDIO_GET_SOUND_OUT.value
}

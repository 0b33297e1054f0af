/*
 * Decodes the reply to CMD_HL_AUDIO_GET_BEL_UI into an HlAudioGetBelUIResponse. Encoding the
 * request is left to BaseSoundCmd.
 */
package com.syralix.protocol.core.sound.command.device6303

import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6303
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.util.LogUtil

import unnamed.HLGetBelUIEntitySerializer

class CmdAudioGetBelUI6303:BaseSoundCmd() {

    override fun commandName(): String {
        return Command6303.CMD_HL_AUDIO_GET_BEL_UI.value
    }

    override fun <T> decodePayload(payload: ByteArray, context: ProtocolFrameContext<out IProtocolFrame>): T? {
        LogUtil.i(TAG){"CmdAudioGetBelUI6303 decodePayload"}
        // The whole payload goes to HLGetBelUIEntitySerializer unchanged. No padding is applied
        // for short replies.
        return ProtocolData.HlAudioGetBelUIResponse(HLGetBelUIEntitySerializer.deserialize(payload)) as T
    }
}

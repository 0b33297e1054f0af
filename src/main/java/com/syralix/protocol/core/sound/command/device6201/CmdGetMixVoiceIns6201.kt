/*
 * Decodes the voice-insert mix parameters returned by a 6201 device into HlMixVoiceInsSet. Only
 * decoding is defined, so the request side comes from BaseSoundCmd.
 */
package com.syralix.protocol.core.sound.command.device6201

import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6201
import com.syralix.protocol.core.sound.data.HLSoundVoiceInsMixEntitySerializer
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.util.LogUtil

/**
 * 参考驱声获取声音置混参数
 *
 */
class CmdGetMixVoiceIns6201 : BaseSoundCmd() {
    override fun commandName(): String {
        return Command6201.CMD_VOICE_INS_MIX_GET.value
    }

    override fun <T> decodePayload(payload: ByteArray, context: ProtocolFrameContext<out IProtocolFrame>): T {
        LogUtil.i(TAG) { "CMD_VOICE_INS_MIX_GET parsePayload:-----}" }
        // The whole payload is passed to HLSoundVoiceInsMixEntitySerializer. The cast to T is
        // unchecked.
        return ProtocolData.HlMixVoiceInsSet(HLSoundVoiceInsMixEntitySerializer.deserialize(payload)) as T

    }


}

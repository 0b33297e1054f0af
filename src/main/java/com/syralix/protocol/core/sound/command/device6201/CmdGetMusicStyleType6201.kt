/*
 * Decodes the music style effect type reported by a 6201 device. The payload is deserialized once,
 * logged at debug level and wrapped in HlAudioMusicStyleEffectTypeData, and the request side is
 * inherited.
 */
package com.syralix.protocol.core.sound.command.device6201

import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6201
import com.syralix.protocol.core.sound.data.HlAudioMusicStyleEffectTypeEntitySerializer
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.util.LogUtil

class CmdGetMusicStyleType6201 : BaseSoundCmd() {
    override fun commandName(): String {
        return Command6201.HL_AUDIO_MUSIC_STYLE_TYPE_GET.value
    }

    override fun <T : Any?> decodePayload(payload: ByteArray, context: ProtocolFrameContext<out IProtocolFrame>): T {
        LogUtil.d(TAG) { "HL_AUDIO_MUSIC_STYLE_TYPE_GET parsePayload:-----}" }
        val musicStatus = HlAudioMusicStyleEffectTypeEntitySerializer.deserialize(payload)
        // This logs the decoded entity through its string form before it is wrapped. The lambda is
        // only evaluated if the logger builds the message.
        LogUtil.d(TAG) { "HL_AUDIO_MUSIC_STYLE_TYPE_GET parsePayload:-----} musicStatus: $musicStatus" }
        return ProtocolData.HlAudioMusicStyleEffectTypeData(musicStatus) as T
    }
}

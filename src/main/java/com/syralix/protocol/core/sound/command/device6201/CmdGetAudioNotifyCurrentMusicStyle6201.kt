/*
 * Decodes the 6201 notification that reports the current music style. The payload is parsed as a
 * music style key and returned as HLAudioRemoteMusicStyleInfo. Only decoding is overridden here.
 */
package com.syralix.protocol.core.sound.command.device6201

import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6201
import com.syralix.protocol.core.sound.data.MusicStyleKeyEntitySerializer
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.util.LogUtil

internal class CmdGetAudioNotifyCurrentMusicStyle6201 : BaseSoundCmd() {
    override fun commandName(): String = Command6201.CMD_HL_AUDIO_NOTIFY_CURRENT_MUSIC_STYLE.value

    override fun <T> decodePayload(
        payload: ByteArray,
        context: ProtocolFrameContext<out IProtocolFrame>
    ): T {
        LogUtil.i(TAG) { "CMD_HL_AUDIO_NOTIFY_CURRENT_MUSIC_STYLE parsePayload:-----}" }
        // The unchecked cast only works when the caller expects HLAudioRemoteMusicStyleInfo.
        return ProtocolData.HLAudioRemoteMusicStyleInfo(
            MusicStyleKeyEntitySerializer.deserialize(payload)
        ) as T
    }
}

/*
 * Maps a payload holding the remote-key music-style info into ProtocolData.GetKeyMusicStyleData,
 * with commandName supplying the Command6201 identifier.
 */
package com.syralix.protocol.core.sound.command.device6201

import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6201
import com.syralix.protocol.core.sound.data.MusicStyleTitleEntitySerializer
import com.syralix.protocol.core.sound.entity.ProtocolData

/**
 * 获取遥控按键的音乐风格信息
 */
class CmdGetRemoteKeyMusicStyleInfo6201 : BaseSoundCmd() {

    override fun commandName(): String {
        return Command6201.CMD_HL_AUDIO_APP_GET_REMOTE_KEY_MUSIC_STYLE_INFO.value
    }

    /**
     * One expression: MusicStyleTitleEntitySerializer parses the payload, the entity is wrapped,
     * and the result is cast unchecked to T.
     */
    override fun <T> decodePayload(
        payload: ByteArray,
        context: ProtocolFrameContext<out IProtocolFrame>,
    ): T = ProtocolData.GetKeyMusicStyleData(MusicStyleTitleEntitySerializer.deserialize(payload)) as T

}

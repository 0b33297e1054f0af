/*
 * Decodes the device's reply to the novice music style get command.
 * HLAudioSimpleMusicEntitySerializer parses the payload, and the entity is returned wrapped in
 * ProtocolData.HlAudioNoviceParamData; request encoding is inherited from BaseSoundCmd.
 */
package com.syralix.protocol.core.sound.command.device6201

import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6201
import com.syralix.protocol.core.sound.data.HLAudioSimpleMusicEntitySerializer
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.util.LogUtil

class CmdGetAudioNovice6201 : BaseSoundCmd() {
    override fun commandName(): String {
        return Command6201.CMD__AUDIO_NOVICE_MUSIC_SYTLE_GET.value
    }

    override fun <T> decodePayload(payload: ByteArray, context: ProtocolFrameContext<out IProtocolFrame>): T {
        LogUtil.i(TAG) { "CMD__AUDIO_NOVICE_MUSIC_SYTLE_GET parseNotifyResult:-----}" }
        val entity = HLAudioSimpleMusicEntitySerializer.deserialize(payload)
        // The cast to T is unchecked, so a caller that expects a type HlAudioNoviceParamData does
        // not fit only fails where it uses the result.
        return ProtocolData.HlAudioNoviceParamData(entity) as T
    }
}

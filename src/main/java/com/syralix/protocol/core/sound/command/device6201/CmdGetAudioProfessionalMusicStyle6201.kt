/*
 * Decodes the professional music style get reply. HLAudioProfessionalMusicStyleEntitySerializer
 * parses the payload, and the entity is returned in
 * ProtocolData.HlAudioProfessionalMusicStyleData; request encoding is inherited from BaseSoundCmd.
 */
package com.syralix.protocol.core.sound.command.device6201

import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6201
import com.syralix.protocol.core.sound.data.HLAudioProfessionalMusicStyleEntity
import com.syralix.protocol.core.sound.data.HLAudioProfessionalMusicStyleEntitySerializer
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.util.LogUtil

class CmdGetAudioProfessionalMusicStyle6201 : BaseSoundCmd() {
    override fun commandName(): String {
        return Command6201.CMD_APP_AUDIO_PREFESSINAL_MUSIC_SYTLE_GET.value
    }

    override fun <T> decodePayload(payload: ByteArray, context: ProtocolFrameContext<out IProtocolFrame>): T {
        LogUtil.i(TAG) { "CMD_APP_AUDIO_PREFESSINAL_MUSIC_SYTLE_GET parsePayload:-----}" }

        val entity: HLAudioProfessionalMusicStyleEntity = HLAudioProfessionalMusicStyleEntitySerializer.deserialize(payload)
        // The label value1Id prints entity.track1Id. Only two fields are logged, and the whole
        // entity still goes to the caller.
        LogUtil.i(TAG) { "parsePayload: value1Id = ${entity.track1Id},musicStyleName = ${entity.musicStyleName}," }
        return ProtocolData.HlAudioProfessionalMusicStyleData(entity) as T
    }
}

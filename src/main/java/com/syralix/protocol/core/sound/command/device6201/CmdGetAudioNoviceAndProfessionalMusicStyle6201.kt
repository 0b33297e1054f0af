/*
 * Handles the combined novice and professional music style get command, which has two reply
 * layouts. decodePayload asks Protocol6201SessionState which layout the session uses and decodes
 * with the matching serializer. Callers always get the legacy entity type inside
 * HlAudioNoviceAndProfessionalParamData. A V2 entity is first reported to Protocol6201SessionState
 * and then converted.
 */
package com.syralix.protocol.core.sound.command.device6201

import com.syralix.protocol.core.data.ICommandConfig
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6201
import com.syralix.protocol.core.sound.data.HLAudioNoviceAndProfessionalMusicStyleEntity
import com.syralix.protocol.core.sound.data.HLAudioNoviceAndProfessionalMusicStyleEntitySerializer
import com.syralix.protocol.core.sound.data.HLAudioNoviceAndProfessionalMusicStyleEntityV2
import com.syralix.protocol.core.sound.data.HLAudioNoviceAndProfessionalMusicStyleEntityV2Serializer
import com.syralix.protocol.core.sound.data.toLegacy
import com.syralix.protocol.core.sound.entity.Protocol6201SessionState
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.util.LogUtil

class CmdGetAudioNoviceAndProfessionalMusicStyle6201 : BaseSoundCmd() {
    override fun commandName(): String {
        return Command6201.CMD_HL_AUDIO_MUSIC_STYLE_GET.value
    }

    override fun <T> decodePayload(payload: ByteArray, context: ProtocolFrameContext<out IProtocolFrame>): T {
        LogUtil.i(TAG) { "CMD_HL_AUDIO_MUSIC_STYLE_GET parsePayload:-----}" }
        // The layout flag is read when the reply is decoded, so Protocol6201SessionState must
        // already hold the right structure setting by then, or the payload goes through the wrong
        // serializer.
        val entity: HLAudioNoviceAndProfessionalMusicStyleEntity = if (Protocol6201SessionState.isNewStructure()) {
            val entityV2: HLAudioNoviceAndProfessionalMusicStyleEntityV2 =
                HLAudioNoviceAndProfessionalMusicStyleEntityV2Serializer.deserialize(payload)
            Protocol6201SessionState.onMusicStyleV2Decoded(entityV2)
            LogUtil.i(TAG) { "onMusicStyleV2Decoded = $entityV2" }
            // toLegacy gives callers one result type whichever layout arrived.
            entityV2.toLegacy()
        } else {
            HLAudioNoviceAndProfessionalMusicStyleEntitySerializer.deserialize(payload)
        }
        return ProtocolData.HlAudioNoviceAndProfessionalParamData(entity) as T
    }

    override fun encodePayload(data: IProtocolData?, extraData: Any?, config: ICommandConfig?): ByteArray {
        LogUtil.d(TAG) { "encodePayload: CMD_HL_AUDIO_MUSIC_STYLE_GET----" }
        // The get request carries no parameters, so its payload is empty.
        return byteArrayOf()
    }
}

/*
 * Decodes the output stream volume get reply. HLAudioOutVoiceEntitySerializer parses the payload,
 * and the entity is returned in ProtocolData.HlAudioStreamOutVolumeSet, cast to whatever type the
 * caller asks for.
 */
package com.syralix.protocol.core.sound.command.device6201

import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6201
import com.syralix.protocol.core.sound.data.HLAudioOutVoiceEntity
import com.syralix.protocol.core.sound.data.HLAudioOutVoiceEntitySerializer
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.util.LogUtil

class CmdGetAudioStreamOut6201 : BaseSoundCmd() {
    override fun commandName(): String {
        return Command6201.CMD_APP_AUDIO_STREAM_OUT_VOL_GET.value
    }

    override fun <T> decodePayload(payload: ByteArray, context: ProtocolFrameContext<out IProtocolFrame>): T {
        LogUtil.i(TAG) { "CMD_APP_AUDIO_STREAM_OUT_VOL_GET parsePayload------ " }
        val entity: HLAudioOutVoiceEntity = HLAudioOutVoiceEntitySerializer.deserialize(payload)
        // Unlike the input-volume command, this class does not override encodePayload, so
        // BaseSoundCmd decides the request bytes.
        return ProtocolData.HlAudioStreamOutVolumeSet(entity) as T
    }
}

/*
 * Handles the input stream volume get command. The request is sent with an empty payload. The
 * reply is decoded by HLAudioInVoiceEntitySerializer into an entity holding trackVol, trackMute
 * and trackSolo, which is returned inside ProtocolData.HlAudioStreamInVolumeSet.
 */
package com.syralix.protocol.core.sound.command.device6201

import com.syralix.protocol.core.data.ICommandConfig
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6201
import com.syralix.protocol.core.sound.data.HLAudioInVoiceEntity
import com.syralix.protocol.core.sound.data.HLAudioInVoiceEntitySerializer
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.util.LogUtil

class CmdGetAudioStreamIn6201 : BaseSoundCmd() {
    override fun commandName(): String {
        return Command6201.CMD_APP_AUDIO_STREAM_IN_VOL_GET.value
    }

    override fun <T> decodePayload(payload: ByteArray, context: ProtocolFrameContext<out IProtocolFrame>): T {
        LogUtil.i(TAG) { "CMD_APP_AUDIO_STREAM_IN_VOL_GET parsePayload:-----}" }
        val entity: HLAudioInVoiceEntity = HLAudioInVoiceEntitySerializer.deserialize(payload)
        // The log block copies trackVol, trackMute and trackSolo into locals only to build the
        // message; the returned entity is not changed.
        LogUtil.i(TAG) {
            val data1 = entity.trackVol
            val data2 = entity.trackMute
            val data3 = entity.trackSolo
            "parsePayload: value = $entity,data1 = $data1,data2 = $data2,data3 = $data3"
        }
        return ProtocolData.HlAudioStreamInVolumeSet(entity) as T
    }

    override fun encodePayload(data: IProtocolData?, extraData: Any?, config: ICommandConfig?): ByteArray {
        // No parameters go with this get request, so the payload is empty.
        return byteArrayOf()
    }
}

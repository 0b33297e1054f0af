/*
 * Decodes the OWS volume payload. decodePayload hands all parsing to HLAudioOWSEntitySerializer
 * and wraps the resulting entity in ProtocolData.OwsVolumeAndMuteData without checking or changing
 * it.
 */
package com.syralix.protocol.core.sound.command.device6201

import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6201
import com.syralix.protocol.core.sound.data.HLAudioOWSEntitySerializer
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.util.LogUtil

/**
 * 获取OWS音量
 */
class CmdGetOwsVolume6201 : BaseSoundCmd() {

    override fun commandName(): String {
        return Command6201.CMD_APP_AUDIO_OWS_VOL_GET.value
    }

    override fun <T> decodePayload(
        payload: ByteArray,
        context: ProtocolFrameContext<out IProtocolFrame>
    ): T {
        LogUtil.i(TAG) { "CMD_APP_AUDIO_OWS_VOL_GET parseNotifyResult:-----}" }
        // The payload's length and layout rules live in HLAudioOWSEntitySerializer; this method
        // adds no bounds check of its own.
        val entity = HLAudioOWSEntitySerializer.deserialize(payload)
        return ProtocolData.OwsVolumeAndMuteData(entity) as T
    }

}

/*
 * Reads a music-style status from a payload for the Command6201 music-style status query. Unlike
 * the boolean switch readers, decodePayload keeps the raw data value from
 * SingleRadioDataSerializer and does not compare it with an open or closed constant.
 */
package com.syralix.protocol.core.sound.command.device6201

import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6201
import com.syralix.protocol.core.sound.data.SingleRadioDataSerializer
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.util.LogUtil

class CmdGetOpenAndClose6201 : BaseSoundCmd() {

    override fun commandName(): String {
        return Command6201.HL_AUDIO_MUSIC_SYTLE_STATUS_GET.value
    }

    override fun <T> decodePayload(
        payload: ByteArray,
        context: ProtocolFrameContext<out IProtocolFrame>
    ): T {
        LogUtil.d(TAG) { "CmdGetOpenAndClose6201 parsePayload:-----}" }
        // The parsed object is kept whole so the next debug log can print it, while only its data
        // field goes into the result.
        val musicStatus = SingleRadioDataSerializer.deserialize(payload)
        LogUtil.d(TAG) { "CmdGetOpenAndClose6201 parsePayload:-----} musicStatus: $musicStatus" }
        // The value passes on unchanged, so callers must interpret it themselves.
        return ProtocolData.HlOpenAndCloseMusicStyleData(musicStatus.data) as T
    }

}

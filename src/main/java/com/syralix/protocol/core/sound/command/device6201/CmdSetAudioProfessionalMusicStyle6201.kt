/*
 * Sends the professional-mode music style without change. encodePayload casts the data to
 * HlAudioProfessionalMusicStyleData and serializes its value, and decodePayload reduces the reply
 * to a success flag. No session state is read in either direction.
 */
package com.syralix.protocol.core.sound.command.device6201

import com.syralix.protocol.core.data.ICommandConfig
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6201
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.data.cmdSerialize
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.protocol.core.sound.util.NumberUtil
import com.syralix.util.LogUtil

/**
 * 专业模式音乐风格设置指令
 */
class CmdSetAudioProfessionalMusicStyle6201 : BaseSoundCmd() {

    override fun commandName(): String = Command6201.CMD_APP_AUDIO_PREFESSINAL_MUSIC_SYTLE_SET.value

    /**
     * True only when the first byte equals the SUCCESS value; any other byte gives false, and an
     * empty payload throws.
     */
    override fun <T> decodePayload(payload: ByteArray, context: ProtocolFrameContext<out IProtocolFrame>): T {
        LogUtil.i(TAG) { "CMD_APP_AUDIO_PREFESSINAL_MUSIC_SYTLE_SET parsePayload:-----}" }
        val result = NumberUtil.byteToInt(payload[0]) == DeviceControlConstant.SetResult.SUCCESS.value
        return ProtocolData.SetMusicStyleResponseData(result) as T
    }

    override fun encodePayload(data: IProtocolData?, extraData: Any?, config: ICommandConfig?): ByteArray {
        LogUtil.i(TAG) { "CMD_APP_AUDIO_PREFESSINAL_MUSIC_SYTLE_SET encodePayload:-----}: data = $data" }
        // The cast throws when data is null or of another type, so callers must pass this wrapper.
        val entity = (data as ProtocolData.HlAudioProfessionalMusicStyleData).value
        return entity.cmdSerialize()
    }
}

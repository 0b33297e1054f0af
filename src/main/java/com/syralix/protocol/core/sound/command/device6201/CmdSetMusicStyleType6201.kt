/*
 * Sends the music style effect type of a 6201 device, using command HL_AUDIO_MUSIC_STYLE_TYPE_SET
 * and the serialized value of ProtocolData.HlAudioMusicStyleEffectTypeData, and turns the reply
 * status byte into a SetResponseData flag.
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
 *Des: 设置音乐风格效果类型
 */
class CmdSetMusicStyleType6201 : BaseSoundCmd() {
    override fun commandName(): String = Command6201.HL_AUDIO_MUSIC_STYLE_TYPE_SET.value

    override fun encodePayload(data: IProtocolData?, extraData: Any?, config: ICommandConfig?): ByteArray {
        LogUtil.i(TAG) { "CmdSetMusicStyleType6201 execResolveInner:-----}" }
        // A null or differently typed data argument throws at this cast, and extraData and config
        // are ignored.
        return (data as ProtocolData.HlAudioMusicStyleEffectTypeData).value.cmdSerialize()
    }

    override fun <T : Any?> decodePayload(payload: ByteArray, context: ProtocolFrameContext<out IProtocolFrame>): T {
        LogUtil.i(TAG) { "CmdSetMusicStyleType6201 parseNotifyResult:-----}" }
        // For example, a first byte equal to the SUCCESS value gives SetResponseData(true), and
        // any other byte gives false.
        val code = NumberUtil.byteToInt(payload[0]) == DeviceControlConstant.SetResult.SUCCESS.value
        @Suppress("UNCHECKED_CAST")
        return ProtocolData.SetResponseData(code) as T
    }
}

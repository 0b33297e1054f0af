/*
 * Sends the music style header information of a 6201 device from
 * ProtocolData.HlSetMusicStyleHeadData and decodes the reply into SetMusicStyleHeadResponseData
 * rather than the plain SetResponseData, so callers can tell this reply apart by its type.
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
 *Des: 音乐风格头信息设置
 */
class CmdSetMusicStyleHeadInfo6201 : BaseSoundCmd() {
    override fun commandName(): String = Command6201.CMD_HL_AUDIO_MUSIC_STYLE_HEAD_INFO_SET.value

    override fun encodePayload(data: IProtocolData?, extraData: Any?, config: ICommandConfig?): ByteArray {
        LogUtil.d(TAG) { "CMD_HL_AUDIO_MUSIC_STYLE_HEAD_INFO_SET 3333" }
        // The cast fails on null or on any other data type.
        return (data as ProtocolData.HlSetMusicStyleHeadData).value.cmdSerialize()
    }

    override fun <T : Any?> decodePayload(payload: ByteArray, context: ProtocolFrameContext<out IProtocolFrame>): T {
        // A byte 0 equal to the SUCCESS value gives true and anything else gives false, while an
        // empty payload throws an index error.
        val code = NumberUtil.byteToInt(payload[0]) == DeviceControlConstant.SetResult.SUCCESS.value

        LogUtil.i(TAG) { "CMD_HL_AUDIO_MUSIC_STYLE_HEAD_INFO_SET parsePayload:-----code:$code" }
        @Suppress("UNCHECKED_CAST")
        return ProtocolData.SetMusicStyleHeadResponseData(code) as T
    }
}

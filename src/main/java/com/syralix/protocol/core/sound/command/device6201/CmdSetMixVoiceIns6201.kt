/*
 * Sends the voice mix settings of a 6201 device held in ProtocolData.HlMixVoiceInsSet and decodes
 * the reply into a SetResponseData success flag; encode and decode keep no state between calls.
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
 *Des: 人声混音设置
 */
class CmdSetMixVoiceIns6201 : BaseSoundCmd() {
    override fun commandName(): String = Command6201.CMD_VOICE_INS_MIX_SET.value

    override fun encodePayload(data: IProtocolData?, extraData: Any?, config: ICommandConfig?): ByteArray {
        LogUtil.i(TAG) { "CMD_VOICE_INS_MIX_SET execResolveInner:-----}" }
        // Only the value field is serialized, and null or another data type throws at the cast.
        return (data as ProtocolData.HlMixVoiceInsSet).value.cmdSerialize()
    }

    override fun <T : Any?> decodePayload(payload: ByteArray, context: ProtocolFrameContext<out IProtocolFrame>): T {
        LogUtil.i(TAG) { "CMD_VOICE_INS_MIX_SET parsePayload:-----}" }
        // The result depends on byte 0 alone, compared with the SUCCESS result value, and a
        // payload with no bytes throws.
        val code = NumberUtil.byteToInt(payload[0]) == DeviceControlConstant.SetResult.SUCCESS.value
        @Suppress("UNCHECKED_CAST")
        return ProtocolData.SetResponseData(code) as T
    }
}

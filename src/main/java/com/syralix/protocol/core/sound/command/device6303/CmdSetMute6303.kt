/*
 * Builds and reads the payload for the mute command under Command6303.CMD_HL_AUDIO_SET_MUTE. The
 * value of a SetMuteData goes through cmdSerialize. A reply is reduced to a SetMuteResponse that
 * holds one success flag. Encode and decode run independently.
 */
package com.syralix.protocol.core.sound.command.device6303

import com.syralix.protocol.core.data.ICommandConfig
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6303
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.protocol.core.sound.util.NumberUtil
import com.syralix.util.LogUtil

import unnamed.cmdSerialize

/**
 * 耳机静音
 */
class CmdSetMute6303: BaseSoundCmd() {
    override fun commandName(): String = Command6303.CMD_HL_AUDIO_SET_MUTE.value

    override fun encodePayload(data: IProtocolData?, extraData: Any?, config: ICommandConfig?): ByteArray {
        // Unlike decodePayload, this path writes no log line. The cast throws for a null argument
        // or any type other than SetMuteData, and extraData and config are unused.
        return (data as ProtocolData.SetMuteData).value.cmdSerialize()
    }

    override fun <T> decodePayload(payload: ByteArray, context: ProtocolFrameContext<out IProtocolFrame>): T {
        LogUtil.i(TAG) { "CMD_HL_AUDIO_SET_MUTE decodePayload" }
        // Success is true only when the first byte, converted by NumberUtil.byteToInt, matches
        // SetResult.SUCCESS.value. An empty payload throws.
        val success = NumberUtil.byteToInt(payload[0]) == DeviceControlConstant.SetResult.SUCCESS.value
        // The cast to T is unchecked, so a mismatched T is only caught at the caller.
        return ProtocolData.SetMuteResponse(success) as T
    }
}

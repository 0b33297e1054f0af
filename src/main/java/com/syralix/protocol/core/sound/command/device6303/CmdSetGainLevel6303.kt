/*
 * Builds and reads the payload for the gain-level set command. commandName ties the class to its
 * Command6303 entry. encodePayload turns a SetGainLevelData value into bytes through cmdSerialize,
 * and decodePayload turns the device's reply into a SetGainLevelResponse. The two methods share no
 * state and can be called in any order.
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
 * 麦克提升
 */
class CmdSetGainLevel6303: BaseSoundCmd() {
    override fun commandName(): String = Command6303.CMD_HL_AUDIO_SET_GAIN_LEVEL.value

    override fun encodePayload(data: IProtocolData?, extraData: Any?, config: ICommandConfig?): ByteArray {
        LogUtil.i(TAG) { "CmdSetGainLevel6303 encodePayload" }
        // The cast throws when data is null or not a SetGainLevelData. Only its value field is
        // serialized, and extraData and config are not read.
        return (data as ProtocolData.SetGainLevelData).value.cmdSerialize()
    }

    override fun <T> decodePayload(payload: ByteArray, context: ProtocolFrameContext<out IProtocolFrame>): T {
        LogUtil.i(TAG) { "CmdSetGainLevel6303 decodePayload" }
        // Only the first byte counts: success is true just when NumberUtil.byteToInt of it equals
        // SetResult.SUCCESS.value. An empty payload throws.
        val success = NumberUtil.byteToInt(payload[0]) == DeviceControlConstant.SetResult.SUCCESS.value
        // The cast to T is unchecked, so a caller that expects another type fails where it uses
        // the result.
        return ProtocolData.SetGainLevelResponse(success) as T
    }
}

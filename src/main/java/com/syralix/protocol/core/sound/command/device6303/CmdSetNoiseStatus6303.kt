/*
 * Handles the payload of the noise-status set command, whose name comes from
 * Command6303.CMD_HL_AUDIO_SET_NOISE_STATUS. encodePayload serializes the value field of a
 * SetNoiseStatusData through cmdSerialize. decodePayload wraps the outcome read from the first
 * reply byte in a SetNoiseStatusResponse. No state connects the two calls.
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
 * 设置降噪状态
 */
class CmdSetNoiseStatus6303: BaseSoundCmd() {
    override fun commandName(): String = Command6303.CMD_HL_AUDIO_SET_NOISE_STATUS.value

    override fun encodePayload(data: IProtocolData?, extraData: Any?, config: ICommandConfig?): ByteArray {
        LogUtil.i(TAG) { "CmdSetNoiseStatus6303 encodePayload" }
        // The cast throws if data is null or not a SetNoiseStatusData. extraData and config are
        // accepted but not used.
        return (data as ProtocolData.SetNoiseStatusData).value.cmdSerialize()
    }

    override fun <T> decodePayload(payload: ByteArray, context: ProtocolFrameContext<out IProtocolFrame>): T {
        LogUtil.i(TAG) { "CmdSetNoiseStatus6303 decodePayload" }
        // Only the first byte is inspected: it must equal SetResult.SUCCESS.value after
        // NumberUtil.byteToInt for the result to be true. Indexing an empty payload throws.
        val success = NumberUtil.byteToInt(payload[0]) == DeviceControlConstant.SetResult.SUCCESS.value
        // The cast to T is unchecked, so the result type is only checked where the caller uses it.
        return ProtocolData.SetNoiseStatusResponse(success) as T
    }
}

/*
 * Handles the device's get-sampling exchange. encodePayload turns the caller's GetSamplingData
 * into request bytes through its value's cmdSerialize. decodePayload passes the whole reply
 * payload to HLGetSamplingResponseEntitySerializer and wraps the result in GetSamplingResponse.
 * commandName returns the Command6303 key for both directions.
 */
package com.syralix.protocol.core.sound.command.device6303

import com.syralix.protocol.core.data.ICommandConfig
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6303
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.util.LogUtil

import unnamed.cmdSerialize
import unnamed.HLGetSamplingResponseEntitySerializer

// 仅 6303 产品协议支持
internal class CmdGetSampling6303 : BaseSoundCmd() {
    override fun encodePayload(data: IProtocolData?, extraData: Any?, config: ICommandConfig?): ByteArray {
        LogUtil.i(TAG) { "CmdGetSampling6303 encodePayload" }
        // The cast throws if data is null or not a GetSamplingData, so callers must pass exactly
        // that type.
        val params = (data as ProtocolData.GetSamplingData)
        return params.value.cmdSerialize()
    }

    override fun <T> decodePayload(payload: ByteArray, context: ProtocolFrameContext<out IProtocolFrame>): T {
        LogUtil.i(TAG) { "CmdGetSampling6303 decodePayload" }
        // T is erased, so this cast is not checked here. A caller expecting a different type fails
        // only where it uses the result.
        return ProtocolData.GetSamplingResponse(
            value = HLGetSamplingResponseEntitySerializer.deserialize(payload)
        ) as T
    }

    override fun commandName(): String =
        Command6303.CMD_HL_AUDIO_GET_SAMPLING.value
}

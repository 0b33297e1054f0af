/*
 * Builds the request and parses the reply for the Command6303 noise status query. encodePayload
 * serializes the value field of a ProtocolData.GetNoiseStatusData through cmdSerialize.
 * decodePayload decodes the reply with HLGetNoiseStatusResponseEntitySerializer and wraps it in a
 * ProtocolData.GetNoiseStatusResponse, and neither direction keeps state.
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
import unnamed.HLGetNoiseStatusResponseEntitySerializer

/**
 * Command to get Noise Status information
 */
class CmdGetNoiseStatus6303 : BaseSoundCmd() {

    override fun commandName() = Command6303.CMD_HL_AUDIO_GET_NOISE_STATUS.value

    override fun encodePayload(data: IProtocolData?, extraData: Any?, config: ICommandConfig?): ByteArray {
        LogUtil.i(TAG) { "CmdGetNoiseStatus6303 encodePayload" }
        // Data must be a ProtocolData.GetNoiseStatusData; null or any other type throws here
        // before encoding.
        val hLRequest = data as ProtocolData.GetNoiseStatusData
        return hLRequest.value.cmdSerialize()
    }

    override fun <T> decodePayload(payload: ByteArray, context: ProtocolFrameContext<out IProtocolFrame>): T? {
        LogUtil.i(TAG) { "CmdGetNoiseStatus6303 decodePayload" }
        // The full payload goes to the serializer, and this method applies no length check itself.
        val data = HLGetNoiseStatusResponseEntitySerializer.deserialize(payload)
        val hLResponse = ProtocolData.GetNoiseStatusResponse(data)
        // Because of erasure, T is not verified; a wrong T only shows up in the caller.
        @Suppress("UNCHECKED_CAST")
        return hLResponse as T
    }
}

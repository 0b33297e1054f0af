/*
 * Builds the request and parses the reply for the Command6303 gain level query. encodePayload
 * serializes the value field of a ProtocolData.GetGainLevelData through cmdSerialize.
 * decodePayload wraps the output of HLGetGainLevelResponseEntitySerializer in a
 * ProtocolData.GetGainLevelResponse.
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
import unnamed.HLGetGainLevelResponseEntitySerializer

/**
 * 主动获取设备端Gain Level
 */
class CmdGetGainLevel6303 : BaseSoundCmd() {

    override fun commandName() = Command6303.CMD_HL_AUDIO_GET_GAIN_LEVEL.value

    override fun encodePayload(data: IProtocolData?, extraData: Any?, config: ICommandConfig?): ByteArray {
        LogUtil.i(TAG) { "CmdGetGainLevel6303 encodePayload" }
        // Only a ProtocolData.GetGainLevelData is accepted here; null or another type throws at
        // this cast.
        val hLRequest = data as ProtocolData.GetGainLevelData
        return hLRequest.value.cmdSerialize()
    }

    override fun <T> decodePayload(payload: ByteArray, context: ProtocolFrameContext<out IProtocolFrame>): T? {
        LogUtil.i(TAG) { "CmdGetGainLevel6303 decodePayload" }
        // The whole payload goes to the serializer, so any length or format check is whatever that
        // serializer applies.
        val data = HLGetGainLevelResponseEntitySerializer.deserialize(payload)
        val hLResponse = ProtocolData.GetGainLevelResponse(data)
        // Because T is erased, nothing is checked here; a caller asking for the wrong type fails
        // later, at its own use of the value.
        @Suppress("UNCHECKED_CAST")
        return hLResponse as T
    }
}

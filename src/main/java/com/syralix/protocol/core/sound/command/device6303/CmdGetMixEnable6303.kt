/*
 * Builds the request and parses the reply for the Command6303 mix enable query. encodePayload
 * serializes the value field of a ProtocolData.GetMixEnableData with cmdSerialize. decodePayload
 * wraps the output of HLGetMixEnableResponseEntitySerializer in a
 * ProtocolData.GetMixEnableResponse, and the two directions share no state.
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
import unnamed.HLGetMixEnableResponseEntitySerializer

class CmdGetMixEnable6303 : BaseSoundCmd() {

    override fun commandName() = Command6303.CMD_HL_AUDIO_GET_MIX_ENABLE.value

    override fun encodePayload(data: IProtocolData?, extraData: Any?, config: ICommandConfig?): ByteArray {
        LogUtil.i(TAG) { "CmdGetMixEnable6303 encodePayload" }
        // Only a ProtocolData.GetMixEnableData is accepted; null or another type throws at this
        // cast.
        val hLRequest = data as ProtocolData.GetMixEnableData
        return hLRequest.value.cmdSerialize()
    }

    override fun <T> decodePayload(payload: ByteArray, context: ProtocolFrameContext<out IProtocolFrame>): T? {
        LogUtil.i(TAG) { "CmdGetMixEnable6303 decodePayload" }
        val data = HLGetMixEnableResponseEntitySerializer.deserialize(payload)
        val hLResponse = ProtocolData.GetMixEnableResponse(data)
        // No runtime check of T happens, so a caller expecting another type fails only at its own
        // use of the result.
        @Suppress("UNCHECKED_CAST")
        return hLResponse as T
    }
}

/*
 * Decodes the device's reply to the Command6303 RX type query. HLGetRXTypeEntitySerializer parses
 * the payload, and the result is wrapped in ProtocolData.HLGetRXTypeResponse. Only commandName and
 * decodePayload are defined here; other behaviour is inherited from BaseSoundCmd.
 */
package com.syralix.protocol.core.sound.command.device6303

import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6303
import com.syralix.protocol.core.sound.data.HLGetRXTypeEntitySerializer
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.util.LogUtil

class CmdGetRXType6303 : BaseSoundCmd() {

    override fun commandName() = Command6303.CMD_HL_GET_RX_TYPE.value

    override fun <T> decodePayload(payload: ByteArray, context: ProtocolFrameContext<out IProtocolFrame>): T? {
        LogUtil.i(TAG) { "CmdGetRXType6303 decodePayload" }
        val data = HLGetRXTypeEntitySerializer.deserialize(payload)
        // Though it is named hLRequest, this is the decoded response.
        val hLRequest = ProtocolData.HLGetRXTypeResponse(data)
        // T is erased, so this cast checks nothing; the caller must expect HLGetRXTypeResponse.
        return hLRequest as T
    }
}

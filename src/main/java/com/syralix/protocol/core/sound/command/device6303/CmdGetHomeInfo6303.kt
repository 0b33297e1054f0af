/*
 * Decodes the device's reply to the Command6303 home info command. Payload bytes go through
 * HLHomeInfoResponseEntitySerializer and come back wrapped in ProtocolData.HLGetHomeInfoResponse.
 * Only commandName and decodePayload are defined here; everything else is inherited from
 * BaseSoundCmd.
 */
package com.syralix.protocol.core.sound.command.device6303

import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6303
import com.syralix.protocol.core.sound.data.HLHomeInfoResponseEntitySerializer
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.util.LogUtil

class CmdGetHomeInfo6303 : BaseSoundCmd() {

    override fun commandName() = Command6303.CMD_HL_GET_HOME_INFO.value

    override fun <T> decodePayload(payload: ByteArray, context: ProtocolFrameContext<out IProtocolFrame>): T? {
        LogUtil.i(TAG) { "CmdGetHomeInfo6303 decodePayload" }
        val data = HLHomeInfoResponseEntitySerializer.deserialize(payload)
        // Despite its name, hLRequest holds the decoded response.
        val hLRequest = ProtocolData.HLGetHomeInfoResponse(data)
        // The cast to T is not checked at runtime; the caller has to expect HLGetHomeInfoResponse
        // or a supertype.
        return hLRequest as T
    }
}

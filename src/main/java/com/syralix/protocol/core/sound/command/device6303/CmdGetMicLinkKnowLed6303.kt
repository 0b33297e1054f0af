/*
 * Decodes the device's reply to the Command6303 mic link know LED query.
 * HLAudioGetMicLinkKnowLedResponseEntitySerializer parses the payload, and the result is wrapped
 * in ProtocolData.HLGetMicLinkKnowLedResponse. Only commandName and decodePayload are defined
 * here; other behaviour is inherited from BaseSoundCmd.
 */
package com.syralix.protocol.core.sound.command.device6303

import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6303
import com.syralix.protocol.core.sound.data.HLAudioGetMicLinkKnowLedResponseEntitySerializer
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.util.LogUtil

class CmdGetMicLinkKnowLed6303 : BaseSoundCmd() {

    override fun commandName() = Command6303.CMD_HL_APP_GET_MIC_LINK_KNOW_LED.value

    override fun <T> decodePayload(payload: ByteArray, context: ProtocolFrameContext<out IProtocolFrame>): T? {
        LogUtil.i(TAG) { "CmdGetMicLinkKnowLed6303 decodePayload" }
        val data = HLAudioGetMicLinkKnowLedResponseEntitySerializer.deserialize(payload)
        // The value named hLRequest is the decoded response, not a request.
        val hLRequest = ProtocolData.HLGetMicLinkKnowLedResponse(data)
        // T is erased, so this cast cannot fail here; a mismatched expected type fails where the
        // caller uses it.
        return hLRequest as T
    }
}

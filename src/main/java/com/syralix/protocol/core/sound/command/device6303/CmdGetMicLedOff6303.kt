/*
 * Decodes the device's reply to the Command6303 mic LED off query. The payload is parsed by
 * HLAudioGetMicLedOffResponseEntitySerializer and wrapped in ProtocolData.HLGetMicLedOffResponse.
 * Only commandName and decodePayload are defined here; other behaviour is inherited from
 * BaseSoundCmd.
 */
package com.syralix.protocol.core.sound.command.device6303

import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6303
import com.syralix.protocol.core.sound.data.HLAudioGetMicLedOffResponseEntitySerializer
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.util.LogUtil

class CmdGetMicLedOff6303 : BaseSoundCmd() {

    override fun commandName() = Command6303.CMD_HL_APP_GET_MIC_LED_OFF.value

    override fun <T> decodePayload(payload: ByteArray, context: ProtocolFrameContext<out IProtocolFrame>): T? {
        LogUtil.i(TAG) { "CmdGetMicLedOff6303 decodePayload" }
        // All payload bytes are handed to the serializer, and this method adds no checks of its
        // own.
        val data = HLAudioGetMicLedOffResponseEntitySerializer.deserialize(payload)
        val hLResponse = ProtocolData.HLGetMicLedOffResponse(data)
        // This cast to T is unchecked at runtime; the caller must expect HLGetMicLedOffResponse.
        return hLResponse as T
    }
}

/*
 * Decodes the device's reply to the dodge-switch get command into a ProtocolData value. Only the
 * decoding hook is overridden, so the outgoing request uses the encodePayload inherited from
 * BaseSoundCmd. commandName ties this handler to its Command6201 entry.
 */
package com.syralix.protocol.core.sound.command.device6201

import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6201
import com.syralix.protocol.core.sound.data.HLDodgeSwitchEntitySerializer
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.util.LogUtil

class CmdGetDodgeSwitch6201 : BaseSoundCmd() {

    override fun commandName(): String = Command6201.CMD_HL_AUDIO_APP_DODGE_SWITCH_ABSOLUTE_SWITCH_GET.value

    override fun <T> decodePayload(payload: ByteArray, context: ProtocolFrameContext<out IProtocolFrame>): T? {
        // The reply must be exactly DODGE_SWITCH_PAYLOAD_SIZE bytes. A 3- or 5-byte payload is
        // logged and answered with ProtocolData.Empty, and the deserializer never sees it.
        if (payload.size != DODGE_SWITCH_PAYLOAD_SIZE) {
            LogUtil.e(TAG) { "HL_AUDIO_APP_DODGE_SWITCH_ABSOLUTE_SWITCH_GET response: invalid payload size=${payload.size}" }
            return ProtocolData.Empty() as T
        }

        val entity = HLDodgeSwitchEntitySerializer.deserialize(payload)
        LogUtil.i(TAG) { "HL_AUDIO_APP_DODGE_SWITCH_ABSOLUTE_SWITCH_GET response: dodgeSwitch=${entity.dodgeSwitch}" }

        // Only a 4-byte payload reaches this point, and the result is cast to T without a runtime
        // check.
        return ProtocolData.GetDodgeSwitchResponseData(entity.dodgeSwitch) as T
    }

    private companion object {
        const val DODGE_SWITCH_PAYLOAD_SIZE = 4
    }
}

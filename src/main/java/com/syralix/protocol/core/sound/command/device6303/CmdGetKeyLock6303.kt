/*
 * Decodes the device's reply to the Command6303 key lock query.
 * HLAudioGetKeyLockResponseEntitySerializer turns the payload into an entity, and the entity is
 * wrapped in ProtocolData.HLGetKeyLockResponse. Only commandName and decodePayload are defined
 * here; other behaviour is inherited from BaseSoundCmd.
 */
package com.syralix.protocol.core.sound.command.device6303

import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6303
import com.syralix.protocol.core.sound.data.HLAudioGetKeyLockResponseEntitySerializer
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.util.LogUtil

class CmdGetKeyLock6303 : BaseSoundCmd() {

    override fun commandName() = Command6303.CMD_HL_APP_GET_KEY_LOCK.value

    override fun <T> decodePayload(payload: ByteArray, context: ProtocolFrameContext<out IProtocolFrame>): T? {
        LogUtil.i(TAG) { "CmdGetKeyLock6303 decodePayload" }
        val data = HLAudioGetKeyLockResponseEntitySerializer.deserialize(payload)
        // The value named hLRequest is actually the decoded response.
        val hLRequest = ProtocolData.HLGetKeyLockResponse(data)
        // Erasure means T is not verified here, so a wrong expected type fails at the caller.
        return hLRequest as T
    }
}

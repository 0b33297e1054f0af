/*
 * Decodes the reply to the auto power-off configuration query with
 * HLAudioGetAutoPowerOffResponseEntitySerializer and wraps it in HLGetAutoPowerOffResponse; this
 * class overrides only decoding.
 */
package com.syralix.protocol.core.sound.command.device6303

import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6303
import com.syralix.protocol.core.sound.data.HLAudioGetAutoPowerOffResponseEntitySerializer
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.util.LogUtil

/** * 获取自动关机配置 */
class CmdGetAutoPowerOff6303 : BaseSoundCmd() {
    override fun commandName(): String = Command6303.CMD_HL_APP_GET_AUTO_POWEROFF.value
    override fun <T : Any?> decodePayload(payload: ByteArray, context: ProtocolFrameContext<out IProtocolFrame>): T {
        LogUtil.i(TAG) { "CmdGetAutoPowerOff6303 decodePayload" }
        val data = HLAudioGetAutoPowerOffResponseEntitySerializer.deserialize(payload)
        // Unchecked cast: T must be HLGetAutoPowerOffResponse or a supertype, or the caller fails
        // when it uses the result.
        return ProtocolData.HLGetAutoPowerOffResponse(data) as T
    }
}

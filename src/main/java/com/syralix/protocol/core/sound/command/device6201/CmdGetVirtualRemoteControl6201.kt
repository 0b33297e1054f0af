/*
 * Decodes the virtual remote control read response by handing the whole payload to
 * HlVirtualRemoteControlEntitySerializer and wrapping the logged entity in
 * HlVirtualRemoteControlGetData.
 */
package com.syralix.protocol.core.sound.command.device6201

import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6201
import com.syralix.protocol.core.sound.data.HlVirtualRemoteControlEntitySerializer
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.util.LogUtil

class CmdGetVirtualRemoteControl6201 : BaseSoundCmd() {
    override fun commandName(): String {
        return Command6201.CMD_HL_AUDIO_VIRTUAL_REMOTE_CONTROL_GET.value
    }

    /**
     * No length check is made here, and the cast to T is unchecked under erasure, so a caller
     * expecting another type fails only where it uses the result.
     */
    override fun <T> decodePayload(payload: ByteArray, context: ProtocolFrameContext<out IProtocolFrame>): T {
        val entity = HlVirtualRemoteControlEntitySerializer.deserialize(payload)
        LogUtil.i(TAG) { "CMD_HL_AUDIO_VIRTUAL_REMOTE_CONTROL_GET :${entity}" }
        return ProtocolData.HlVirtualRemoteControlGetData(entity) as T
    }
}

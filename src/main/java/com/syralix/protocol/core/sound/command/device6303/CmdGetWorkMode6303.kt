/*
 * Decodes the work-mode reply. HLAudioGetWorkModeResponseEntitySerializer reads the whole payload,
 * and the result is wrapped in HLGetWorkModeResponse under the CMD_HL_APP_GET_WORK_MODE key.
 */
package com.syralix.protocol.core.sound.command.device6303

import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6303
import com.syralix.protocol.core.sound.data.HLAudioGetWorkModeResponseEntitySerializer
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.util.LogUtil

// 仅 6303 产品协议支持
internal class CmdGetWorkMode6303 : BaseSoundCmd() {

    override fun commandName(): String =
        Command6303.CMD_HL_APP_GET_WORK_MODE.value

    /**
     * No encodePayload is overridden here, so requests rely on the inherited encoder. The
     * unchecked as T means the caller must ask for HLGetWorkModeResponse.
     */
    override fun <T> decodePayload(payload: ByteArray, context: ProtocolFrameContext<out IProtocolFrame>): T {
        LogUtil.i(TAG) { "CmdGetWorkMode6303 decodePayload" }
        return ProtocolData.HLGetWorkModeResponse(
            data = HLAudioGetWorkModeResponseEntitySerializer.deserialize(payload)
        ) as T
    }
}

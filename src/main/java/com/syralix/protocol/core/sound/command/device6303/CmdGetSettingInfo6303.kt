/*
 * Decodes the setting-info reply. The whole payload goes to HLSettingInfoResponseEntitySerializer,
 * and the result is wrapped in HLGetSettingInfoResponse under the CMD_HL_GET_SETTING_INFO key.
 */
package com.syralix.protocol.core.sound.command.device6303

import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6303
import com.syralix.protocol.core.sound.data.HLSettingInfoResponseEntitySerializer
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.util.LogUtil

// 仅 6303 产品协议支持
internal class CmdGetSettingInfo6303 : BaseSoundCmd() {

    override fun commandName(): String =
        Command6303.CMD_HL_GET_SETTING_INFO.value

    /**
     * No encoder is overridden, so requests use the inherited encodePayload. The as T cast below
     * is unchecked because T is erased, so a mismatched T fails at the caller.
     */
    override fun <T> decodePayload(payload: ByteArray, context: ProtocolFrameContext<out IProtocolFrame>): T {
        LogUtil.i(TAG) { "CmdGetSettingInfo6303 decodePayload" }
        return ProtocolData.HLGetSettingInfoResponse(
            data = HLSettingInfoResponseEntitySerializer.deserialize(payload)
        ) as T
    }
}

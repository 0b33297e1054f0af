/*
 * Decodes a 6201 device's reply to the remote control remap get command into RemoteControlData
 * using HLSetRemoteEntitySerializer. Request encoding is left to BaseSoundCmd.
 */
package com.syralix.protocol.core.sound.command.device6201

import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6201
import com.syralix.protocol.core.sound.data.HLSetRemoteEntitySerializer
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.util.LogUtil

/**
 * 类型， 接收端解析
 *
 */
class CmdGetMuteType6201 : BaseSoundCmd() {
    override fun commandName(): String {
        return Command6201.CMD_APP_AUDIO_REMOTE_CTRL_REMAP_GET.value
    }

    override fun <T : Any?> decodePayload(
        payload: ByteArray,
        context: ProtocolFrameContext<out IProtocolFrame>
    ): T {
        LogUtil.i(TAG) { "CMD_APP_AUDIO_REMOTE_CTRL_REMAP_GET parseNotifyResult:-----}" }
        // The full payload is deserialized without a size check. The result is cast to T
        // unchecked, so a caller expecting another type fails on use.
        return ProtocolData.RemoteControlData(
            HLSetRemoteEntitySerializer.deserialize(
                payload
            )
        ) as T
    }
}

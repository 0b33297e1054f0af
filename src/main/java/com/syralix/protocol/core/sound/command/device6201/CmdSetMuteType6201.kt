/*
 * Sends the remote-control remap command CMD_APP_AUDIO_REMOTE_CTRL_REMAP_SET for a 6201 device
 * with the serialized remoteControlParam of ProtocolData.RemoteControlData as payload, and maps
 * the reply status byte to a SetResponseData flag.
 */
package com.syralix.protocol.core.sound.command.device6201

import com.syralix.protocol.core.data.ICommandConfig
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6201
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.data.cmdSerialize
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.protocol.core.sound.util.NumberUtil
import com.syralix.util.LogUtil

/**
 *Des: 6201 静音设置类型
 */
class CmdSetMuteType6201 : BaseSoundCmd() {
    override fun commandName(): String = Command6201.CMD_APP_AUDIO_REMOTE_CTRL_REMAP_SET.value

    override fun encodePayload(data: IProtocolData?, extraData: Any?, config: ICommandConfig?): ByteArray {
        LogUtil.i(TAG) { "CmdSetMuteType6201 execResolveInner:-----}" }
        // Null data or any type other than RemoteControlData makes the cast throw.
        return (data as ProtocolData.RemoteControlData).remoteControlParam.cmdSerialize()
    }

    override fun <T : Any?> decodePayload(payload: ByteArray, context: ProtocolFrameContext<out IProtocolFrame>): T {
        LogUtil.i(TAG) { "CmdSetMuteType6201 parseNotifyResult:-----}" }
        // Only the first byte counts: the SUCCESS value gives true and every other value gives
        // false, while an empty payload throws an index error.
        val code = NumberUtil.byteToInt(payload[0]) == DeviceControlConstant.SetResult.SUCCESS.value
        @Suppress("UNCHECKED_CAST")
        return ProtocolData.SetResponseData(code) as T
    }
}

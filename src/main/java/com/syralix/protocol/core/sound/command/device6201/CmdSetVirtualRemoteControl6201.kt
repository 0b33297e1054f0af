/*
 * Sets the virtual remote control state. encodePayload serializes the entity held by an
 * HlVirtualRemoteControlGetData, and decodePayload reports whether the device accepted it.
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

class CmdSetVirtualRemoteControl6201 : BaseSoundCmd() {

    override fun commandName(): String {
        return Command6201.CMD_HL_AUDIO_VIRTUAL_REMOTE_CONTROL_SET.value
    }

    override fun <T> decodePayload(
        payload: ByteArray, context: ProtocolFrameContext<out IProtocolFrame>
    ): T {
        LogUtil.i(TAG) {
            "CMD_HL_AUDIO_VIRTUAL_REMOTE_CONTROL_SET parsePayload:-----}"
        }
        // Acceptance is decided by the first reply byte alone, compared with the SUCCESS set
        // result; an empty payload throws here.
        val result =
            NumberUtil.byteToInt(payload[0]) == DeviceControlConstant.SetResult.SUCCESS.value
        LogUtil.i(TAG) {
            "CMD_HL_AUDIO_VIRTUAL_REMOTE_CONTROL_SET set: $result"
        }
        // The flag is wrapped in HlVirtualRemoteControlResponseData rather than the
        // SetResponseData used by other set commands in this package.
        return ProtocolData.HlVirtualRemoteControlResponseData(result) as T
    }

    override fun encodePayload(
        data: IProtocolData?, extraData: Any?, config: ICommandConfig?
    ): ByteArray {
        // The request type expected here is HlVirtualRemoteControlGetData; any other type, or
        // null, makes this cast throw.
        val entity = (data as ProtocolData.HlVirtualRemoteControlGetData).value
        LogUtil.d(TAG) { "CMD_HL_AUDIO_VIRTUAL_REMOTE_CONTROL_SET encodePayload:-----} $entity" }
        return entity.cmdSerialize()
    }
}

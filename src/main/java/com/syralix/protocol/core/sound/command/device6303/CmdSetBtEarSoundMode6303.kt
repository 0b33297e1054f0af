/*
 * Sets the sound mode through HL_AUDIO_SET_BT_EAR_SOUND_MODE. The caller supplies a
 * SetBtEarSoundModeData whose value is serialized by cmdSerialize. The first byte of the device's
 * reply is compared with the SUCCESS result code to build a SetBtEarSoundModeResponse.
 */
package com.syralix.protocol.core.sound.command.device6303

import com.syralix.protocol.core.data.ICommandConfig
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6303
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.protocol.core.sound.util.NumberUtil
import com.syralix.util.LogUtil

import unnamed.cmdSerialize

class CmdSetBtEarSoundMode6303:BaseSoundCmd() {
    override fun commandName(): String =
        Command6303.HL_AUDIO_SET_BT_EAR_SOUND_MODE.value

    override fun encodePayload(
        data: IProtocolData?,
        extraData: Any?,
        config: ICommandConfig?
    ): ByteArray {
        LogUtil.i(TAG) { "CmdSetBtEarSoundMode6303 encodePayload" }
        // The cast requires a SetBtEarSoundModeData, so null or any other data throws before
        // serialization.
        return (data as ProtocolData.SetBtEarSoundModeData).value.cmdSerialize()
    }

    override fun <T> decodePayload(
        payload: ByteArray,
        context: ProtocolFrameContext<out IProtocolFrame>
    ): T {
        LogUtil.i(TAG) { "CmdSetBtEarSoundMode6303 decodePayload" }
        // An empty payload throws here. Any first byte other than SUCCESS gives false, and later
        // bytes are ignored.
        val isSuccess = NumberUtil.byteToInt(payload[0]) == DeviceControlConstant.SetResult.SUCCESS.value
        return ProtocolData.SetBtEarSoundModeResponse(isSuccess) as T
    }
}

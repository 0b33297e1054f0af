/*
 * Carries the sound mode setting in one request and its acknowledgement: the value field of
 * SetSoundModeData is serialized as the payload, and the reply's first byte decides the
 * SetSoundModeResponse flag.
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

class CmdSetSoundMode6303 : BaseSoundCmd() {

    override fun commandName(): String = Command6303.CMD_HL_AUDIO_SET_SOUND_MODE.value

    override fun encodePayload(data: IProtocolData?, extraData: Any?, config: ICommandConfig?): ByteArray {
        LogUtil.i(TAG) { "CmdSetSoundMode6303 encodePayload" }
        // Only the value field is sent; the cast throws if data is null or another ProtocolData
        // type.
        val value = (data as ProtocolData.SetSoundModeData).value

        return value.cmdSerialize()
    }

    override fun <T> decodePayload(payload: ByteArray, context: ProtocolFrameContext<out IProtocolFrame>): T {
        LogUtil.i(TAG) { "CmdSetSoundMode6303 decodePayload" }
        val isSuccess = NumberUtil.byteToInt(payload[0]) == DeviceControlConstant.SetResult.SUCCESS.value
        // The result is cast to T without a check, so the caller must expect SetSoundModeResponse;
        // any status but SUCCESS is reported as false.
        return ProtocolData.SetSoundModeResponse(isSuccess) as T
    }
}

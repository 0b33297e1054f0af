/*
 * Serializes a ProtocolData.HLSetBelDF value for the Command6303 entry HL_AUDIO_SET_BEL_DF and
 * reads the device's status byte back as an HLSetBelDFResponse.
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

internal class CmdAudioSetBelDF6303 : BaseSoundCmd() {

    override fun commandName(): String = Command6303.HL_AUDIO_SET_BEL_DF.value

    override fun encodePayload(data: IProtocolData?, extraData: Any?, config: ICommandConfig?): ByteArray {
        LogUtil.i(TAG) { "CmdAudioSetBelDF6303 encodePayload" }
        // Passing a null or a differently typed IProtocolData makes this cast throw. The payload
        // comes only from value.cmdSerialize(), and the other two parameters are unused.
        return (data as ProtocolData.HLSetBelDF).value.cmdSerialize()
    }

    override fun <T> decodePayload(payload: ByteArray, context: ProtocolFrameContext<out IProtocolFrame>): T {
        LogUtil.i(TAG) { "CmdAudioSetBelDF6303 decodePayload" }

        // The status is the first byte alone, so a zero-length payload throws. Every value but
        // SUCCESS maps to false.
        val isSuccess = NumberUtil.byteToInt(payload[0]) == DeviceControlConstant.SetResult.SUCCESS.value

        // The generic cast is not checked at runtime, so a type mismatch shows up at the caller.
        return ProtocolData.HLSetBelDFResponse(isSuccess) as T
    }
}

/*
 * Builds the request that sets the volume of the outgoing audio stream, and turns the device's
 * acknowledgement into a success flag. encodePayload unwraps the HlAudioStreamOutVolumeSet wrapper
 * and passes its value to cmdSerialize, so the byte layout is defined with that value type.
 * decodePayload compares the first reply byte with the SUCCESS result code and wraps the outcome
 * in SetAudioStreamOutData.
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
import com.syralix.protocol.core.sound.entity.SetAudioStreamOutData
import com.syralix.protocol.core.sound.util.NumberUtil
import com.syralix.util.LogUtil

/**
 * @desc 设置输出音频流的音量
 */
class CmdSetAudioStreamOut6201 : BaseSoundCmd() {

    override fun commandName(): String = Command6201.CMD_APP_AUDIO_STREAM_OUT_VOL_SET.value

    override fun encodePayload(
        data: IProtocolData?,
        extraData: Any?,
        config: ICommandConfig?
    ): ByteArray {

        LogUtil.i(TAG) { "CMD_APP_AUDIO_STREAM_IN_VOL_SET encodePayload:-----}: data = $data" }

        // data must be a non-null HlAudioStreamOutVolumeSet. Null or any other type makes this
        // cast throw before any bytes are produced.
        val audioStreamOutVolumeSet = data as ProtocolData.HlAudioStreamOutVolumeSet
        return audioStreamOutVolumeSet.value.cmdSerialize()

    }

    override fun <T> decodePayload(payload: ByteArray,context: ProtocolFrameContext<out IProtocolFrame>): T? {
        LogUtil.i(TAG) { "CMD_APP_AUDIO_STREAM_IN_VOL_SET parsePayload:-----}" }
        // Only payload[0] is read and any later bytes are ignored. A code equal to SUCCESS gives
        // true and any other code gives false.
        val response = NumberUtil.byteToInt(payload[0]) == DeviceControlConstant.SetResult.SUCCESS.value
        // Unchecked cast: T is erased, so a caller that expects another type fails only where it
        // uses the result.
        return SetAudioStreamOutData(response) as T
    }
}

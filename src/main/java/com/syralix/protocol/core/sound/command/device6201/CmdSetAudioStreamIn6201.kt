/*
 * Sets the stream-in volume. encodePayload logs the whole HlAudioStreamInVolumeSet wrapper as JSON
 * and serializes its value, and decodePayload turns the first reply byte into SetAudioStreamData.
 */
package com.syralix.protocol.core.sound.command.device6201

import com.blankj.utilcode.util.GsonUtils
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

class CmdSetAudioStreamIn6201 : BaseSoundCmd() {

    override fun commandName(): String = Command6201.CMD_APP_AUDIO_STREAM_IN_VOL_SET.value

    override fun <T> decodePayload(payload: ByteArray, context: ProtocolFrameContext<out IProtocolFrame>): T {
        LogUtil.i(TAG) { "CMD_APP_AUDIO_STREAM_IN_VOL_SET parsePayload:-----}" }
        // True only when payload[0] equals the SUCCESS value; an empty payload throws.
        val result = NumberUtil.byteToInt(payload[0]) == DeviceControlConstant.SetResult.SUCCESS.value
        return ProtocolData.SetAudioStreamData(result) as T
    }

    override fun encodePayload(data: IProtocolData?, extraData: Any?, config: ICommandConfig?): ByteArray {
        // The wrapper, not its value, is kept here, so the log line serializes it whole with Gson;
        // the cast throws when data is null or of another type.
        val entity = (data as ProtocolData.HlAudioStreamInVolumeSet)
        LogUtil.i(TAG) { "CMD_APP_AUDIO_STREAM_IN_VOL_SET encodePayload:-----} ${GsonUtils.toJson(entity)}" }
        return entity.value.cmdSerialize()
    }
}

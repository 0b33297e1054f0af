/*
 * Sets the side-compress input selection. encodePayload serializes the value of an
 * HLSideCompressInputSelSet wrapper as it is, and decodePayload maps the device's one-byte reply
 * to SetResponseData.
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

class CmdSetAudioSideCompressInputSel6201 : BaseSoundCmd() {

    override fun commandName(): String = Command6201.CMD_AUDIO_SIDE_COMPRESS_INPUT_SEL_SET.value

    override fun <T> decodePayload(payload: ByteArray, context: ProtocolFrameContext<out IProtocolFrame>): T {
        LogUtil.i(TAG) { "CMD_APP_AUDIO_STREAM_IN_VOL_SET parsePayload:-----}" }
        // The result is true only when payload[0] equals the SUCCESS value; any other byte gives
        // false, and an empty payload throws.
        val result = NumberUtil.byteToInt(payload[0]) == DeviceControlConstant.SetResult.SUCCESS.value
        return ProtocolData.SetResponseData(result) as T
    }

    override fun encodePayload(data: IProtocolData?, extraData: Any?, config: ICommandConfig?): ByteArray {
        LogUtil.i(TAG) { "CMD_APP_AUDIO_STREAM_IN_VOL_SET encodePayload:-----}" }
        // The cast throws when data is null or of another type, so callers must pass this wrapper.
        val entity = (data as ProtocolData.HLSideCompressInputSelSet).value
        return entity.cmdSerialize()
    }
}

/*
 * Reads the non-plug-and-play switch state from a payload. commandName supplies the Command6201
 * identifier, and decodePayload reduces the payload to a single boolean wrapped in
 * ProtocolData.AudioNotPlugPlayData.
 */
package com.syralix.protocol.core.sound.command.device6201

import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6201
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.data.SingleRadioDataSerializer
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.util.LogUtil

/**
 * 获取非即插即用开关状态 6201
 */
class CmdGetNotPlugPlay6201 : BaseSoundCmd() {

    override fun commandName(): String {
        return Command6201.CMD_APP_AUDIO_NOT_PLUG_AND_PLAY_SWITCH_GET.value
    }

    override fun <T> decodePayload(
        payload: ByteArray,
        context: ProtocolFrameContext<out IProtocolFrame>
    ): T {
        LogUtil.i(TAG) { "CmdGetNotPlugPlay6201 parsePayload:-----}" }
        // SingleRadioDataSerializer parses the payload into an object whose data field is compared
        // with Protocol6201Status.OPEN's value, so every other value, not just a closed one, reads
        // as off.
        val switchStatus = SingleRadioDataSerializer.deserialize(payload).data == DeviceControlConstant.Protocol6201Status.OPEN.value
        return ProtocolData.AudioNotPlugPlayData(switchStatus) as T
    }

}

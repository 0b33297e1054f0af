/*
 * Decodes the reply to the 6201 command that reads the 3.5 mm connector direction. The payload is
 * parsed as a single-radio value, and the direction is wrapped in Audio35ConnDirectionData. This
 * class only overrides decoding, so request encoding comes from BaseSoundCmd.
 */
package com.syralix.protocol.core.sound.command.device6201

import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6201
import com.syralix.protocol.core.sound.data.SingleRadioDataSerializer
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.util.LogUtil

internal class CmdGet35PortDirection6201 : BaseSoundCmd() {
    override fun commandName(): String = Command6201.CMD_APP_AUDIO_35CONN_DIR_CTRL_GET.value

    override fun <T> decodePayload(
        payload: ByteArray,
        context: ProtocolFrameContext<out IProtocolFrame>
    ): T {
        LogUtil.i(TAG) { "CMD_APP_AUDIO_35CONN_DIR_CTRL_GET parsePayload:-----}" }
        // The unchecked cast to T only works when the caller expects Audio35ConnDirectionData.
        return ProtocolData.Audio35ConnDirectionData(
            SingleRadioDataSerializer.deserialize(payload).data
        ) as T
    }

}

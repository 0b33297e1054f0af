/*
 * Sends the on/off switch for the audio not-plug-and-play setting and reports whether the device
 * accepted it. encodePayload reduces the setting's boolean to a one-field SingleRadioData before
 * serializing it. decodePayload maps the first reply byte to a SetResponseData flag.
 */
package com.syralix.protocol.core.sound.command.device6201

import com.syralix.protocol.core.data.ICommandConfig
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6201
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.data.SingleRadioData
import com.syralix.protocol.core.sound.data.cmdSerialize
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.protocol.core.sound.util.NumberUtil
import com.syralix.util.LogUtil

class CmdSetNotPlugPlay6201 : BaseSoundCmd() {

    override fun commandName(): String {
        return Command6201.CMD_APP_AUDIO_NOT_PLUG_AND_PLAY_SWITCH_SET.value
    }

    override fun <T : Any?> decodePayload(
        payload: ByteArray,
        context: ProtocolFrameContext<out IProtocolFrame>
    ): T {
        LogUtil.i(TAG) { "CMD_APP_AUDIO_NOT_PLUG_AND_PLAY_SWITCH_SET parsePayload: " }
        // Only the first byte decides the outcome. Every non-success value, not just one failure
        // code, becomes false.
        val result = if (NumberUtil.byteToInt(payload[0]) == DeviceControlConstant.SetResult.SUCCESS.value) {
            true
        } else {
            false
        }
        return ProtocolData.SetResponseData(result) as T
    }

    override fun encodePayload(data: IProtocolData?, extraData: Any?, config: ICommandConfig?): ByteArray {
        // true is sent as 1 and false as 0. The cast requires AudioNotPlugPlayData and throws for
        // null or any other type.
        val status = if ((data as ProtocolData.AudioNotPlugPlayData).isOpen) {
            1
        } else {
            0
        }

        return SingleRadioData(status).cmdSerialize()
    }
}

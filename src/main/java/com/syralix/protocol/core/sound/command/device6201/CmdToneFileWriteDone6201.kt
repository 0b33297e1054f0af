/*
 * Handles the tone-file write-done exchange. encodePayload serializes the HlToneWriteDoneParamData
 * value, and decodePayload returns the first reply byte as a state inside
 * ToneWriteDoneResponseData.
 */
package com.syralix.protocol.core.sound.command.device6201

import com.syralix.protocol.core.data.ICommandConfig
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6201
import com.syralix.protocol.core.sound.data.cmdSerialize
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.protocol.core.sound.util.NumberUtil
import com.syralix.util.LogUtil

class CmdToneFileWriteDone6201 : BaseSoundCmd() {

    override fun commandName(): String {
        return Command6201.HL_AUDIO_TONE_FILE_WRITE_DONE.value
    }

    override fun encodePayload(
        data: IProtocolData?, extraData: Any?, config: ICommandConfig?
    ): ByteArray {
        LogUtil.i(TAG) {
            "HL_AUDIO_TONE_FILE_WRITE_DONE execResolveInner:-----}"
        }
        // A null argument, or one of another type, makes this cast throw.
        return (data as ProtocolData.HlToneWriteDoneParamData).value.cmdSerialize()
    }

    override fun <T> decodePayload(
        payload: ByteArray,
        context: ProtocolFrameContext<out IProtocolFrame>
    ): T {
        // Unlike the set commands, this byte is kept as a raw integer instead of being compared
        // with SUCCESS, so callers interpret the state; an empty payload throws here.
        val state = NumberUtil.byteToInt(payload[0])
        LogUtil.i(TAG) {
            "HL_AUDIO_TONE_FILE_WRITE_DONE parsePayload:-----: $state}"
        }
        return ProtocolData.ToneWriteDoneResponseData(state) as T
    }
}

/*
 * Encodes the beginner-guide TTS setting and decodes the device's one-byte acknowledgement.
 * encodePayload does not serialize the wrapper's value directly, as the other commands here do.
 * Instead it takes that value's own value field and re-wraps it in a SingleRadioData before
 * calling cmdSerialize, so the setting is sent in that single-option layout. decodePayload turns
 * the first reply byte into a SetBeginnerGuideTtsDataResponse.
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

class CmdSetBeginnerGuideTts6201 : BaseSoundCmd() {
    override fun commandName(): String = Command6201.CMD_HL_AUDIO_BEGINNNER_GUIDE_TTS.value

    override fun encodePayload(
        data: IProtocolData?,
        extraData: Any?,
        config: ICommandConfig?
    ): ByteArray {

        // data must be a non-null SetBeginnerGuideTtsData, or this cast throws.
        val d = data as ProtocolData.SetBeginnerGuideTtsData;

        val value = d.value;

        // Only the inner value field reaches SingleRadioData. d.value itself is never serialized.
        val entity = SingleRadioData(value.value);

        LogUtil.d(TAG) { "CmdSetBeginnerGuideTts6201 encodePayload:-----} $entity" }

        return entity.cmdSerialize()
    }


    override fun <T> decodePayload(payload: ByteArray,context: ProtocolFrameContext<out IProtocolFrame>): T? {
        // true only when the first byte equals the SUCCESS code. Later bytes are ignored.
        val result = NumberUtil.byteToInt(payload[0]) == DeviceControlConstant.SetResult.SUCCESS.value
        LogUtil.i(TAG) { "HL_AUDIO_BEGINNNER_GUIDE_TTS parsePayload:-----code:$result" }
        return ProtocolData.SetBeginnerGuideTtsDataResponse(result) as T;
    }
}

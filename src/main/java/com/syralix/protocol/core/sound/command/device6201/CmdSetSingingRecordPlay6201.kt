/*
 * Handles one exchange for the singing-record-play setting. encodePayload takes the value carried
 * by SetSingingRecordPlayData, wraps that entity's own value in SingleRadioData and serializes it.
 * decodePayload turns the device's first reply byte into a SetSingingRecordPlayDataResponse, whose
 * flag is true only when that byte equals the SUCCESS set result.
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

class CmdSetSingingRecordPlay6201 : BaseSoundCmd() {

    override fun commandName(): String {
        return Command6201.CMD_HL_AUDIO_SINGING_RECORD_PLAY_SET.value
    }

    override fun <T> decodePayload(
        payload: ByteArray,
        context: ProtocolFrameContext<out IProtocolFrame>
    ): T {
        LogUtil.i(TAG) {
            "CMD_HL_AUDIO_SINGING_RECORD_PLAY_SET parsePayload:-----}"
        }
        // Only payload[0] is read and any further bytes are ignored; an empty payload throws here
        // before a response is built.
        val set =
            NumberUtil.byteToInt(payload[0]) == DeviceControlConstant.SetResult.SUCCESS.value
        return ProtocolData.SetSingingRecordPlayDataResponse(set) as T
    }

    override fun encodePayload(
        data: IProtocolData?,
        extraData: Any?,
        config: ICommandConfig?
    ): ByteArray {
        // A null argument, or one that is not SetSingingRecordPlayData, makes this cast throw.
        val entity = (data as ProtocolData.SetSingingRecordPlayData).value
        // The entity's value field, not the entity itself, goes into SingleRadioData, so the bytes
        // sent come from that single value.
        val hlSmartCarvingParamEntity = SingleRadioData(entity.value)
        LogUtil.d(TAG) { "CmdSetSingingRecordPlay6201 encodePayload:-----} $hlSmartCarvingParamEntity" }
        return hlSmartCarvingParamEntity.cmdSerialize()
    }
}

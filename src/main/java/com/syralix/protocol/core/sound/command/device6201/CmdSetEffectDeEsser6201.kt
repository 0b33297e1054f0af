/*
 * Builds the payload for the 6201 de-esser parameter set command and reads back the device's
 * result. encodePayload takes the de-esser entity passed by the caller and serializes its data
 * field with cmdSerialize. decodePayload reduces the reply to one status byte, compares it with
 * the success code and wraps the outcome in SetResponseData.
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

/**
 * 效果调节-去齿音，音效参数
 */
class CmdSetEffectDeEsser6201 : BaseSoundCmd() {

    override fun commandName(): String = Command6201.CMD_DE_ESSER_PARAM_SET.value

    override fun encodePayload(data: IProtocolData?, extraData: Any?, config: ICommandConfig?): ByteArray {
        LogUtil.i(TAG) { "CMD_DE_ESSER_PARAM_SET execResolveInner:-----}" }
        // Throws if data is null or is not a de-esser entity.
        val payload = data as ProtocolData.HlDeEsserParamData
        return payload.data.cmdSerialize()
    }

    override fun <T> decodePayload(payload: ByteArray, context: ProtocolFrameContext<out IProtocolFrame>): T? {
        LogUtil.i(TAG) { "CMD_DE_ESSER_PARAM_SET parsePayload:-----}" }
        // Only byte 0 counts; an empty payload throws.
        val resp: Int = NumberUtil.byteToInt(payload[0])
        val success = resp == DeviceControlConstant.SetResult.SUCCESS.value
        return ProtocolData.SetResponseData(success) as T
    }

}

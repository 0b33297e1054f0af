/*
 * Builds the payload for the 6201 MS EQ parameter set command and reads back the device's result.
 * encodePayload serializes the eqData of the MS EQ entity with cmdSerialize. decodePayload
 * compares the first reply byte with the success code and returns SetResponseData. The request
 * side casts to a different entity type from the plain EQ command, so passing an EQ entity here
 * throws at the cast.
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
 * 调音效果的音色（MS EQ）参数下发命令
 */
class CmdSetEffectMsEq6201 : BaseSoundCmd() {

    override fun commandName(): String = Command6201.CMD_MS_EQ_PARAM_SET.value

    override fun encodePayload(data: IProtocolData?, extraData: Any?, config: ICommandConfig?): ByteArray {
        LogUtil.i(TAG) { "CMD_MS_EQ_PARAM_SET execResolveInner:-----}" }
        val payload = data as ProtocolData.HlDspMsEqSet
        return payload.eqData.cmdSerialize()
    }

    override fun <T> decodePayload(payload: ByteArray, context: ProtocolFrameContext<out IProtocolFrame>): T? {
        LogUtil.i(TAG) { "CMD_MS_EQ_PARAM_SET parsePayload:-----}" }
        // Reads only byte 0; an empty payload throws.
        val resp: Int = NumberUtil.byteToInt(payload[0])
        val success = resp == DeviceControlConstant.SetResult.SUCCESS.value
        return ProtocolData.SetResponseData(success) as T
    }
}

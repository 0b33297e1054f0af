/*
 * Builds the payload for the 6201 EQ parameter set command and reads back the device's result.
 * encodePayload logs the eqData of the EQ entity given by the caller, then serializes it with
 * cmdSerialize. decodePayload compares the first reply byte with the success code and wraps the
 * outcome in SetResponseData.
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
 * 调音效果EQ参数
 */
class CmdSetEffectEq6201 : BaseSoundCmd() {

    override fun commandName(): String = Command6201.CMD_EQ_PARAM_SET.value

    override fun encodePayload(data: IProtocolData?, extraData: Any?, config: ICommandConfig?): ByteArray {
        // Throws if data is null or is of another IProtocolData type.
        val payload = data as ProtocolData.HlDspEqSet
        LogUtil.d(TAG) { "效果调节音色EQ参数下发编码: eqData=${payload.eqData}" }
        return payload.eqData.cmdSerialize()
    }

    override fun <T> decodePayload(payload: ByteArray, context: ProtocolFrameContext<out IProtocolFrame>): T? {
        // Only byte 0 decides success, even though the full payload is logged below; an empty
        // payload throws.
        val resp = NumberUtil.byteToInt(payload[0])
        val success = resp == DeviceControlConstant.SetResult.SUCCESS.value
        LogUtil.d(TAG) { "效果调节音色EQ参数设置结果: success=$success, raw=${payload.contentToString()}" }
        return ProtocolData.SetResponseData(success) as T
    }
}

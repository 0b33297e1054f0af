/*
 * Builds the payload for the 6201 input delay parameter set command and reads back the device's
 * result. encodePayload serializes the value field of the input delay entity. decodePayload
 * compares the first reply byte with the success code and returns SetResponseData.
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
 * 输入延时参数下发命令
 */
class CmdSetInputDelay6201 : BaseSoundCmd() {

    override fun commandName(): String = Command6201.CMD_INPUT_DELAY_PARAM_SET.value

    override fun encodePayload(data: IProtocolData?, extraData: Any?, config: ICommandConfig?): ByteArray {
        LogUtil.i(TAG) { "CMD_INPUT_DELAY_PARAM_SET execResolveInner:-----}" }
        // Throws if data is null or is not an input delay entity.
        val payload = data as ProtocolData.HlInputDelayParamData
        return payload.value.cmdSerialize()
    }

    override fun <T> decodePayload(payload: ByteArray, context: ProtocolFrameContext<out IProtocolFrame>): T? {
        LogUtil.i(TAG) { "CMD_INPUT_DELAY_PARAM_SET parsePayload:-----}" }
        // Only byte 0 is read, so trailing bytes are ignored and an empty payload throws.
        val resp: Int = NumberUtil.byteToInt(payload[0])
        val success = resp == DeviceControlConstant.SetResult.SUCCESS.value

        // The cast is unchecked, so the caller must expect SetResponseData.
        return ProtocolData.SetResponseData(success) as T
    }

}

/*
 * Sends the smart-carving parameters and reads the device's acknowledgement. encodePayload
 * serializes the HlSmartCarvingParamData value with cmdSerialize and does no conversion, and
 * decodePayload reduces the reply to a SetResponseData flag.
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

class CmdSetSmartCarving6201 : BaseSoundCmd() {

    override fun commandName(): String {
        return Command6201.CMD_SMART_CARVING_PARAM_SET.value
    }

    override fun encodePayload(
        data: IProtocolData?,
        extraData: Any?,
        config: ICommandConfig?
    ): ByteArray {
        LogUtil.i(TAG) {
            "CMD_SMART_CARVING_PARAM_SET execResolveInner:-----}"
        }
        // Any data that is not HlSmartCarvingParamData, including null, makes this cast throw.
        return (data as ProtocolData.HlSmartCarvingParamData).value.cmdSerialize()
    }

    override fun <T> decodePayload(
        payload: ByteArray,
        context: ProtocolFrameContext<out IProtocolFrame>
    ): T {
        LogUtil.i(TAG) { "CMD_SMART_CARVING_PARAM_SET parsePayload:-----}" }
        // True only when the first reply byte matches SUCCESS; later bytes are not inspected, and
        // an empty payload throws.
        val result =
            NumberUtil.byteToInt(payload[0]) == DeviceControlConstant.SetResult.SUCCESS.value
        return ProtocolData.SetResponseData(result) as T
    }
}

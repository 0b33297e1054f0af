/*
 * Sends reverb parameters to the device and reads back whether they were applied. encodePayload
 * unwraps HlDargonverbParamData and serializes its value with cmdSerialize. decodePayload reduces
 * the reply to a SetResponseData flag taken from its first byte.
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
 * 功能：6201 设置混响参数
 */
internal class CmdSetReverbDatverbParam6201 : BaseSoundCmd() {

    override fun commandName(): String = Command6201.CMD_DARGONVERB_PARAM_SET.value

    override fun encodePayload(data: IProtocolData?, extraData: Any?, config: ICommandConfig?): ByteArray {
        // A null or differently typed data fails this cast with an exception, and the log line
        // below never runs.
        val reverbParams = (data as ProtocolData.HlDargonverbParamData).value
        LogUtil.d(TAG) { "效果调节混响参数下发编码: value=$reverbParams" }
        return reverbParams.cmdSerialize()
    }

    override fun <T> decodePayload(payload: ByteArray, context: ProtocolFrameContext<out IProtocolFrame>): T {
        // The comparison uses only payload[0]. The whole payload is still logged below, so extra
        // bytes show in the log even though they never affect the result.
        val isSuccess = NumberUtil.byteToInt(payload[0]) == DeviceControlConstant.SetResult.SUCCESS.value
        LogUtil.d(TAG) { "效果调节混响参数设置结果: success=$isSuccess, raw=${payload.contentToString()}" }
        @Suppress("UNCHECKED_CAST")
        return ProtocolData.SetResponseData(isSuccess) as T
    }
}

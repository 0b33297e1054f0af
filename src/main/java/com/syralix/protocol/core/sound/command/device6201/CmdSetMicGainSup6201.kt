/*
 * Sends the microphone gain settings of a 6201 device, taken from ProtocolData.MicGainSupData, and
 * reports as a SetResponseData flag whether the device accepted them.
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
 *Des: 麦克风 Gain设置 指令
 */
class CmdSetMicGainSup6201 : BaseSoundCmd() {
    override fun commandName(): String = Command6201.CMD_APP_MIC_GAIN_SUP_SET.value

    override fun encodePayload(data: IProtocolData?, extraData: Any?, config: ICommandConfig?): ByteArray {
        LogUtil.i(TAG) { "CMD_APP_RX_GAIN_SUP_SET execResolveInner:-----}" }
        // Serialization goes through the cmdSerialize extension on micGainSupEntity, but null or
        // wrongly typed data throws at the cast first.
        return (data as ProtocolData.MicGainSupData).micGainSupEntity.cmdSerialize()
    }

    override fun <T : Any?> decodePayload(payload: ByteArray, context: ProtocolFrameContext<out IProtocolFrame>): T {
        LogUtil.i(TAG) { "CMD_APP_RX_GAIN_SUP_SET parseNotifyResult:-----}" }
        // For example, a first byte equal to the SUCCESS value gives true and any other value
        // gives false, while an empty payload throws an index error.
        val code = NumberUtil.byteToInt(payload[0]) == DeviceControlConstant.SetResult.SUCCESS.value
        @Suppress("UNCHECKED_CAST")
        return ProtocolData.SetResponseData(code) as T
    }
}

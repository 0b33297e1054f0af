/*
 * Builds the payload for the 6201 independent transmitter gain set command and reads back the
 * device's result. encodePayload unwraps the gain entity from the caller's data, prints it to
 * standard output and serializes it with cmdSerialize. decodePayload checks the first reply byte
 * against the success code. Unlike the other set commands here, it wraps the result in
 * SetIndependentTxGainResponseData rather than SetResponseData.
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
 * 独立发射端增益参数下发命令
 */
class CmdSetIndependentTxGain6201 : BaseSoundCmd() {

    override fun commandName(): String = Command6201.CMD_APP_INDEPENDENT_TX_GAIN_SET.value
    override fun encodePayload(data: IProtocolData?, extraData: Any?, config: ICommandConfig?): ByteArray {
        LogUtil.i(TAG) { "CMD_APP_INDEPENDENT_TX_GAIN_SET execResolveInner:-----}" }
        // Throws if data is null or is of another type.
        val payloadData = data as ProtocolData.IndependentTxGainData
        val independentTxGainEntity = payloadData.independentTxGainEntity
        println("testxxxxx CmdSetIndependentTxGain6201 $independentTxGainEntity")
        return independentTxGainEntity.cmdSerialize()
    }

    override fun <T> decodePayload(payload: ByteArray, context: ProtocolFrameContext<out IProtocolFrame>): T? {
        LogUtil.i(TAG) { "CMD_APP_INDEPENDENT_TX_GAIN_SET parseNotifyResult:-----}" }
        // Only byte 0 counts; an empty payload throws.
        val resp: Int = NumberUtil.byteToInt(payload[0])
        val success = resp == DeviceControlConstant.SetResult.SUCCESS.value

        return ProtocolData.SetIndependentTxGainResponseData(success) as T
    }
}

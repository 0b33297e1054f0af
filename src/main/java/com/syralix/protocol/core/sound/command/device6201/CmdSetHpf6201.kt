/*
 * Builds the payload for the 6201 HPF parameter set command and reads back the device's result.
 * encodePayload serializes the value field of the HPF entity with cmdSerialize. decodePayload
 * turns the first reply byte into SetResponseData, which is true only when that byte equals the
 * success code.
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
 * 调音，HPF参数下发命令
 */
class CmdSetHpf6201 : BaseSoundCmd() {

    override fun commandName(): String = Command6201.CMD_HPF_PARAM_SET.value
    override fun encodePayload(data: IProtocolData?, extraData: Any?, config: ICommandConfig?): ByteArray {
        LogUtil.i(TAG) { "CMD_HPF_PARAM_SET execResolveInner:-----}" }
        // Throws if data is null or is not an HPF entity.
        val payload = data as ProtocolData.HlHpfParamData
        return payload.value.cmdSerialize()
    }

    override fun <T> decodePayload(payload: ByteArray, context: ProtocolFrameContext<out IProtocolFrame>): T? {
        LogUtil.i(TAG) { "CMD_HPF_PARAM_SET parsePayload:-----}" }
        // Only byte 0 is read; an empty payload throws.
        val resp: Int = NumberUtil.byteToInt(payload[0])
        val success = resp == DeviceControlConstant.SetResult.SUCCESS.value

        // The cast is unchecked, so the caller must expect SetResponseData.
        return ProtocolData.SetResponseData(success) as T
    }

}

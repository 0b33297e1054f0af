/*
 * Carries room parameters to the device and maps the reply to a result flag. encodePayload
 * serializes the value held in HlRoomParamData, and decodePayload compares the first reply byte
 * with SUCCESS to build a SetResponseData.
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
 * 功能：6201 设置房间参数
 */
internal class CmdSetReverbRoomParam6201 : BaseSoundCmd() {

    override fun commandName(): String = Command6201.CMD_ROOM_PARAM_SET.value

    override fun encodePayload(data: IProtocolData?, extraData: Any?, config: ICommandConfig?): ByteArray {
        LogUtil.i(TAG) { "CMD_ROOM_PARAM_SET execResolveInner:-----}" }
        // data must be HlRoomParamData. The bytes are whatever cmdSerialize produces for its
        // value, with no checks or changes made here.
        return (data as ProtocolData.HlRoomParamData).value.cmdSerialize()
    }

    override fun <T> decodePayload(payload: ByteArray, context: ProtocolFrameContext<out IProtocolFrame>): T {
        LogUtil.i(TAG) { "CMD_ROOM_PARAM_SET parsePayload:-----}" }
        // Only the first byte decides the result; later bytes are not read, and an empty payload
        // throws.
        val isSuccess = NumberUtil.byteToInt(payload[0]) == DeviceControlConstant.SetResult.SUCCESS.value
        @Suppress("UNCHECKED_CAST")
        return ProtocolData.SetResponseData(isSuccess) as T
    }
}

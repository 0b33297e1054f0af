/*
 * Builds the request that sets the 3.5 connector data path direction, and decodes the set result
 * held in the first response byte into a boolean SetResponseData.
 */
package com.syralix.protocol.core.sound.command.device6201

import com.syralix.protocol.core.data.ICommandConfig
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6201
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.data.SingleRadioData
import com.syralix.protocol.core.sound.data.cmdSerialize
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.protocol.core.sound.util.NumberUtil
import com.syralix.util.LogUtil

/**
 * @Desc: 设置3.5接口数据通路方向
 */
class CmdSet35PortDirection6201 : BaseSoundCmd() {
    override fun commandName(): String {
        return Command6201.CMD_APP_AUDIO_35CONN_DIR_CTRL_SET.value
    }

    override fun encodePayload(data: IProtocolData?, extraData: Any?, config: ICommandConfig?): ByteArray {
        LogUtil.i(TAG) { "CmdSet35PortDirection6201 execResolveInner:-----}" }
        // data must be an Audio35ConnDirectionData; null or any other type makes this cast throw
        // before anything is encoded.
        val direction = (data as ProtocolData.Audio35ConnDirectionData).direction
        // The direction is wrapped as SingleRadioData so that cmdSerialize produces the outgoing
        // payload bytes.
        return SingleRadioData(direction).cmdSerialize()
    }

    override fun <T> decodePayload(payload: ByteArray, context: ProtocolFrameContext<out IProtocolFrame>): T {
        LogUtil.i(TAG) { "CmdSet35PortDirection6201 parsePayload:-----}" }
        // Only the first byte is read, so an empty payload throws; any value other than
        // SetResult.SUCCESS gives false, and bytes after the first are ignored.
        val result = NumberUtil.byteToInt(payload[0]) == DeviceControlConstant.SetResult.SUCCESS.value
        return ProtocolData.SetResponseData(result) as T
    }
}

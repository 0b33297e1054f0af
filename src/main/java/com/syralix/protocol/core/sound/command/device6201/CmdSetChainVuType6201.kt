/*
 * Sends the chain VU type setting and reports whether the device accepted it. encodePayload
 * serializes the value held inside the HlVuChainType wrapper through cmdSerialize. decodePayload
 * reads the first reply byte as a result code and returns SetChainVuResponseData, which holds true
 * only for SUCCESS.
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

class CmdSetChainVuType6201 : BaseSoundCmd() {

    override fun commandName(): String = Command6201.CMD_CHAIN_VU_TYPE_SET.value

    override fun encodePayload(
        data: IProtocolData?,
        extraData: Any?,
        config: ICommandConfig?
    ): ByteArray {

        LogUtil.i(TAG) { "CMD_CHAIN_VU_TYPE_SET execResolveInner:-----}" }

        // data must be a non-null HlVuChainType. Null or another type throws here.
        val vuChain = data as ProtocolData.HlVuChainType
        return vuChain.value.cmdSerialize()

    }

    override fun <T> decodePayload(payload: ByteArray,context: ProtocolFrameContext<out IProtocolFrame>): T? {
        LogUtil.i(TAG) { "CMD_CHAIN_VU_TYPE_SET parsePayload:-----}" }
        // For example, a reply whose first byte equals the SUCCESS code gives true whatever
        // follows it, and any other first byte gives false.
        val response = NumberUtil.byteToInt(payload[0]) == DeviceControlConstant.SetResult.SUCCESS.value
        return ProtocolData.SetChainVuResponseData(response) as T
    }
}

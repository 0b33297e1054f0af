/*
 * Encodes the HL_RF_BT_INQUIRY request from a ProtocolData.HLBtInquiry and decodes the first byte
 * of the reply into HLBtInquiryResponse.
 */
package com.syralix.protocol.core.sound.command.device6303

import com.syralix.protocol.core.data.ICommandConfig
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6303
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.data.cmdSerialize
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.protocol.core.sound.util.NumberUtil
import com.syralix.util.LogUtil

/**
 * @desc: 设置RF添加设备
 */
class CmdBtInquiry6303 : BaseSoundCmd() {

    override fun commandName(): String {
        return Command6303.HL_RF_BT_INQUIRY.value
    }

    override fun encodePayload(
        data: IProtocolData?,
        extraData: Any?,
        config: ICommandConfig?
    ): ByteArray {
        LogUtil.i(TAG){"CmdBtInquiry6303 encodePayload"}
        // The cast needs an HLBtInquiry, and null or another ProtocolData type throws. extraData
        // and config have no effect on the bytes produced.
        return (data as ProtocolData.HLBtInquiry).data.cmdSerialize()
    }

    override fun <T> decodePayload(
        payload: ByteArray,
        context: ProtocolFrameContext<out IProtocolFrame>
    ): T {
        LogUtil.i(TAG){"CmdBtInquiry6303 decodePayload"}
        // Only payload[0] is inspected, so an empty payload throws and any extra bytes are
        // ignored. Values other than SetResult.SUCCESS.value give false.
        val success = NumberUtil.byteToInt(payload[0]) == DeviceControlConstant.SetResult.SUCCESS.value
        return ProtocolData.HLBtInquiryResponse(success) as T
    }
}

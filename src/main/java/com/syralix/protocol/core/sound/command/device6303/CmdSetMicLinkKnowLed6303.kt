/*
 * Converts between protocol data and bytes for the command under
 * Command6303.CMD_HL_APP_SET_MIC_LINK_KNOW_LED. On send, the data field of an HLSetMicLinkKnowLed
 * goes through cmdSerialize. On receive, the first byte is checked against the success constant
 * and wrapped in an HLSetMicLinkKnowLedResponse. The two paths share no state.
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
 * 设置麦关联点灯
 */
class CmdSetMicLinkKnowLed6303: BaseSoundCmd() {
    override fun commandName(): String = Command6303.CMD_HL_APP_SET_MIC_LINK_KNOW_LED.value

    override fun encodePayload(data: IProtocolData?, extraData: Any?, config: ICommandConfig?): ByteArray {
        LogUtil.i(TAG) { "CmdSetMicLinkKnowLed6303 encodePayload" }
        // The cast fails when data is null or not an HLSetMicLinkKnowLed. extraData and config do
        // not affect the encoded bytes.
        return (data as ProtocolData.HLSetMicLinkKnowLed).data.cmdSerialize()
    }

    override fun <T> decodePayload(payload: ByteArray, context: ProtocolFrameContext<out IProtocolFrame>): T {
        LogUtil.i(TAG) { "CmdSetMicLinkKnowLed6303 decodePayload" }
        // The outcome rests on one byte: success requires NumberUtil.byteToInt(payload[0]) to
        // equal SetResult.SUCCESS.value. Trailing bytes are ignored, and an empty payload throws.
        val success = NumberUtil.byteToInt(payload[0]) == DeviceControlConstant.SetResult.SUCCESS.value
        // The cast to T is unchecked and is verified only where the caller consumes the value.
        return ProtocolData.HLSetMicLinkKnowLedResponse(success) as T
    }
}

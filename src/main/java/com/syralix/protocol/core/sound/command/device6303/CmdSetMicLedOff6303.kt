/*
 * Serializes the request and parses the reply for the command under
 * Command6303.CMD_HL_APP_SET_MIC_LED_OFF. encodePayload takes the data field of an HLSetMicLedOff
 * and passes it to cmdSerialize. decodePayload returns an HLSetMicLedOffResponse whose flag comes
 * from the first reply byte. Nothing is shared between the two directions.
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
 * 关闭麦遥控点灯
 */
class CmdSetMicLedOff6303: BaseSoundCmd() {
    override fun commandName(): String = Command6303.CMD_HL_APP_SET_MIC_LED_OFF.value

    override fun encodePayload(data: IProtocolData?, extraData: Any?, config: ICommandConfig?): ByteArray {
        LogUtil.i(TAG) { "CmdSetMicLedOff6303 encodePayload" }
        // Casting a null argument or a different data type throws. Only the data field ends up in
        // the payload; extraData and config are ignored.
        return (data as ProtocolData.HLSetMicLedOff).data.cmdSerialize()
    }

    override fun <T> decodePayload(payload: ByteArray, context: ProtocolFrameContext<out IProtocolFrame>): T {
        LogUtil.i(TAG) { "CmdSetMicLedOff6303 decodePayload" }
        // Only payload[0] is compared with SetResult.SUCCESS.value after NumberUtil.byteToInt. A
        // mismatch yields false, and a payload with no bytes throws.
        val success = NumberUtil.byteToInt(payload[0]) == DeviceControlConstant.SetResult.SUCCESS.value
        // The cast to T is unchecked, so the result type is only checked when the caller uses it.
        return ProtocolData.HLSetMicLedOffResponse(success) as T
    }
}

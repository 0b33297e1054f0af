/*
 * Sends the 6201 LED light settings as a serialized payload and reduces the device reply to a
 * success flag; encoding and decoding share no state.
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
 *Des: LED 灯设置 指令
 */
class CmdSetLed6201 : BaseSoundCmd() {
    override fun commandName(): String = Command6201.CMD_APP_LED_LIGHT_SET.value

    override fun encodePayload(data: IProtocolData?, extraData: Any?, config: ICommandConfig?): ByteArray {
        // The cast requires a ProtocolData.LedLightData, so null or another type throws before
        // anything is serialized.
        return (data as ProtocolData.LedLightData).ledLightData.cmdSerialize()
    }

    override fun <T : Any?> decodePayload(payload: ByteArray, context: ProtocolFrameContext<out IProtocolFrame>): T {
        // Only byte 0 is read: a value equal to SUCCESS gives true and any other status gives
        // false, while an empty payload throws an index error.
        val code = NumberUtil.byteToInt(payload[0]) == DeviceControlConstant.SetResult.SUCCESS.value
        LogUtil.i(TAG) { "CMD_APP_LED_LIGHT_SET parsePayload: $code" }
        @Suppress("UNCHECKED_CAST")
        return ProtocolData.SetResponseData(code) as T
    }
}

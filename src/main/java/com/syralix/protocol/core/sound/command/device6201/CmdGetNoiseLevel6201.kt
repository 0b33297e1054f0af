/*
 * Turns an incoming noise-level payload into a switch flag and a level. commandName binds the
 * class to its Command6201 identifier, and decodePayload reads the first two payload bytes into a
 * ProtocolData.NoiseLevelData, handed back as whatever type T the caller asks for.
 */
package com.syralix.protocol.core.sound.command.device6201

import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6201
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.protocol.core.sound.util.NumberUtil
import com.syralix.util.LogUtil

/**
 * 获取噪音级别 6201
 */
class CmdGetNoiseLevel6201 : BaseSoundCmd() {

    override fun commandName(): String {
        return Command6201.CMD_APP_RX_NOISE_LEVEL_GET.value
    }

    /**
     * 返回噪音的开关状态和级别
     */
    override fun <T> decodePayload(
        payload: ByteArray,
        context: ProtocolFrameContext<out IProtocolFrame>
    ): T {
        LogUtil.i(TAG) { "CMD_APP_RX_NOISE_LEVEL_GET parseNotifyResult:-----}" }
        // Byte 0 gives true only when it equals NoiseSwitchStatus.OPEN's value, and byte 1 is the
        // level as an int. A payload under two bytes throws, and the unchecked cast to T only
        // fails where the caller uses the result.
        return ProtocolData.NoiseLevelData(
            ((NumberUtil.byteToInt(payload[0]) == DeviceControlConstant.NoiseSwitchStatus.OPEN.value)),
            NumberUtil.byteToInt(payload[1]),
        ) as T
    }

}

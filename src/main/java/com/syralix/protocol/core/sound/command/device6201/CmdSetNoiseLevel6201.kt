/*
 * Builds the request body for setting a noise level and turns the device's reply into a success
 * flag. encodePayload takes the on/off flag and the level from a NoiseLevelData and hands both to
 * NumberUtil for byte conversion. decodePayload reads only the reply's first byte and compares it
 * with the success code.
 */
package com.syralix.protocol.core.sound.command.device6201

import com.syralix.protocol.core.data.ICommandConfig
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6201
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.protocol.core.sound.util.NumberUtil
import com.syralix.util.LogUtil

import java.io.IOException

class CmdSetNoiseLevel6201 : BaseSoundCmd() {

    override fun commandName(): String {
        return Command6201.CMD_APP_RX_NOISE_LEVEL_SET.value
    }

    /**
     * 执行具体的业务解析
     * @param data 数据源，没有则保持为空即可
     * @return 根据具体的命令情况而定
     */
    @Throws(IOException::class)
    override fun encodePayload(data: IProtocolData?, extraData: Any?, config: ICommandConfig?): ByteArray {
        LogUtil.i(TAG) { "CMD_APP_RX_NOISE_LEVEL_SET execResolveInner:-----}" }
        // The cast requires NoiseLevelData, so null or any other type throws before anything is
        // encoded. The open flag is passed ahead of the level.
        return NumberUtil.otherType2Bytes((data as ProtocolData.NoiseLevelData).isOpen, data.noiseLevel)
    }

    override fun <T : Any?> decodePayload(
        payload: ByteArray,
        context: ProtocolFrameContext<out IProtocolFrame>
    ): T {
        LogUtil.i(TAG) { "CMD_APP_RX_NOISE_LEVEL_SET parseNotifyResult:-----}" }
        // Only payload[0] is read, so the reply needs at least one byte. Later bytes are ignored,
        // and every non-success value gives false.
        val result = if (NumberUtil.byteToInt(payload[0]) == DeviceControlConstant.SetResult.SUCCESS.value) {
            true
        } else {
            false
        }
        return ProtocolData.SetResponseData(result) as T
    }

}

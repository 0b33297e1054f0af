/*
 * Encodes a firmware transfer suspend request from the value of an HlFirmwareTranSuspendRequest,
 * and decodes the device's reply as a success flag taken from its first byte.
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
 * 固件传输暂停
 */
class CmdFirmwareTranSuspend6303 : BaseSoundCmd() {
    override fun commandName(): String = Command6303.CMD_HL_FIRMWARE_TRAN_SUSPEND.value

    override fun encodePayload(
        data: IProtocolData?,
        extraData: Any?,
        config: ICommandConfig?
    ): ByteArray {
        LogUtil.i(TAG) { "CmdFirmwareTranSuspend6303 encodePayload" }
        // data must be a non-null HlFirmwareTranSuspendRequest; a different or null argument makes
        // the cast throw.
        return (data as ProtocolData.HlFirmwareTranSuspendRequest).value.cmdSerialize()
    }

    override fun <T> decodePayload(
        payload: ByteArray,
        context: ProtocolFrameContext<out IProtocolFrame>
    ): T {
        LogUtil.i(TAG) { "CmdFirmwareTranSuspend6303 decodePayload" }
        // True only when the first byte equals SetResult.SUCCESS; every other code maps to false,
        // so the response carries no failure reason. An empty payload throws here.
        val result =
            NumberUtil.byteToInt(payload[0]) == DeviceControlConstant.SetResult.SUCCESS.value
        return ProtocolData.HlFirmwareTranSuspendResponse(result) as T
    }
}

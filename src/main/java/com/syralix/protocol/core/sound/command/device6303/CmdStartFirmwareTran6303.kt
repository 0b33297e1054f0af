/*
 * Opens a firmware transfer: the value of HlOtaTranStartData is serialized as the start request,
 * and the device's reply becomes a DeviceOtaTranStartResponseData telling whether the device
 * reported success.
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
 * 固件传输开始
 */
class CmdStartFirmwareTran6303 : BaseSoundCmd() {

    override fun commandName(): String = Command6303.CMD_APP_FIRMWARE_TRAN_START.value

    override fun encodePayload(data: IProtocolData?, extraData: Any?, config: ICommandConfig?): ByteArray {
        LogUtil.i(TAG) { "CmdStartFirmwareTran6303 encodePayload" }
        // data must be an HlOtaTranStartData, else the cast throws; extraData and config do not
        // affect the request.
        val value = (data as ProtocolData.HlOtaTranStartData).value
        return value.cmdSerialize()
    }

    override fun <T> decodePayload(payload: ByteArray, context: ProtocolFrameContext<out IProtocolFrame>): T {
        LogUtil.i(TAG) { "CmdStartFirmwareTran6303 decodePayload" }
        // Only the first reply byte is checked against the SUCCESS code, so the payload must be
        // non-empty and later bytes are ignored.
        val isSuccess = NumberUtil.byteToInt(payload[0]) == DeviceControlConstant.SetResult.SUCCESS.value
        return ProtocolData.DeviceOtaTranStartResponseData(isSuccess) as T
    }
}

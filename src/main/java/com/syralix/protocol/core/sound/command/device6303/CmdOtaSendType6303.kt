/*
 * Handles CMD_APP_OTA_SEND_TYPE in both directions. encodePayload serializes the value held in an
 * HlOtaSendDeviceTypeData with cmdSerialize. decodePayload turns the first byte of the reply into
 * a success flag inside DeviceOtaSendTypeResponseData. The two methods share no state, so they can
 * be called in any order.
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

class CmdOtaSendType6303:BaseSoundCmd() {
    override fun commandName(): String =
        Command6303.CMD_APP_OTA_SEND_TYPE.value

    override fun encodePayload(
        data: IProtocolData?,
        extraData: Any?,
        config: ICommandConfig?
    ): ByteArray {
        LogUtil.i(TAG) { "CmdOtaSendType6303 encodePayload" }
        // data must be an HlOtaSendDeviceTypeData. Null or any other type fails the cast with an
        // exception before anything is serialized.
        return (data as ProtocolData.HlOtaSendDeviceTypeData).value.cmdSerialize()
    }

    override fun <T> decodePayload(
        payload: ByteArray,
        context: ProtocolFrameContext<out IProtocolFrame>
    ): T {
        LogUtil.i(TAG) { "CmdOtaSendType6303 decodePayload" }
        // Success means payload[0] equals the SUCCESS code, and bytes after the first are ignored.
        val isSuccess = NumberUtil.byteToInt(payload[0]) == DeviceControlConstant.SetResult.SUCCESS.value
        return ProtocolData.DeviceOtaSendTypeResponseData(isSuccess) as T
    }
}

/*
 * Sends the OTA notification and interprets the device's answer. encodePayload takes the value
 * inside an HlDeviceOtaNotifyData and serialises it with cmdSerialize. decodePayload maps the
 * first reply byte to DeviceOtaNotifyResponseData, true only for SetResult.SUCCESS. commandName
 * returns CMD_APP_OTA_NOTIFY_DEVICE.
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

// 仅 6303 产品协议支持
internal class CmdNotifyOtaNotify6303 : BaseSoundCmd() {

    override fun encodePayload(data: IProtocolData?, extraData: Any?, config: ICommandConfig?): ByteArray {
        LogUtil.i(TAG) { "CmdNotifyOtaNotify6303 encodePayload" }
        // Casting a null or other IProtocolData type throws before serialisation, and extraData
        // and config are unused.
        val params = (data as ProtocolData.HlDeviceOtaNotifyData).value
        return params.cmdSerialize()
    }

    override fun <T> decodePayload(payload: ByteArray, context: ProtocolFrameContext<out IProtocolFrame>): T {
        LogUtil.i(TAG) { "CmdNotifyOtaNotify6303 decodePayload" }
        // Only one status byte is read. An empty payload throws ArrayIndexOutOfBoundsException,
        // and any value other than SUCCESS means failure.
        val getResult = NumberUtil.byteToInt(payload[0])
        return ProtocolData.DeviceOtaNotifyResponseData(
            isSuc = getResult == DeviceControlConstant.SetResult.SUCCESS.value
        ) as T
    }

    override fun commandName(): String =
        Command6303.CMD_APP_OTA_NOTIFY_DEVICE.value
}

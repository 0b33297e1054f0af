/*
 * Handles CMD_APP_OTA_NOTIFY_DEVICE, the 6201 command that tells the device an OTA upgrade is
 * starting. encodePayload takes a ProtocolData.HlDeviceOtaNotifyData and serializes its value
 * through cmdSerialize. decodePayload turns the device's one-byte status into a
 * DeviceOtaNotifyResponseData flag.
 */
package com.syralix.protocol.core.sound.command.upgrade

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

class CmdNotifyOtaStart : BaseSoundCmd() {

    override fun commandName(): String = Command6201.CMD_APP_OTA_NOTIFY_DEVICE.value;

    override fun encodePayload(
        data: IProtocolData?,
        extraData: Any?,
        config: ICommandConfig?
    ): ByteArray {
        // Null or any other data type makes this cast throw, so the request never reaches
        // serialization.
        val encode =
            (data as ProtocolData.HlDeviceOtaNotifyData).value
        LogUtil.i(TAG) { "CMD_APP_OTA_NOTIFY_DEVICE START:encodePayload-----" }
        return encode.cmdSerialize()
    }

    override fun <T> decodePayload(payload: ByteArray, context: ProtocolFrameContext<out IProtocolFrame>): T {
        LogUtil.i( TAG) { "CMD_APP_OTA_NOTIFY_DEVICE: parsePayload-----" }
        // Compares payload[0] with the SUCCESS code: that code gives true, any other byte gives
        // false. An empty payload throws.
        return ProtocolData.DeviceOtaNotifyResponseData(NumberUtil.byteToInt(payload[0]) == DeviceControlConstant.SetResult.SUCCESS.value) as T
    }
}

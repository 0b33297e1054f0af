/*
 * Turns the device's remote-download status reply into DeviceOtaDownloadRemoteResponseData under
 * the CMD_APP_OTA_NOTIFY_DOWNLOAD_REMOTE key. No encoder is overridden, so requests use the
 * inherited encodePayload.
 */
package com.syralix.protocol.core.sound.command.device6303

import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6303
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.protocol.core.sound.util.NumberUtil
import com.syralix.util.LogUtil

// 仅 6303 产品协议支持
internal class CmdNotifyDownloadRemoteState6303 : BaseSoundCmd() {

    override fun commandName(): String =
        Command6303.CMD_APP_OTA_NOTIFY_DOWNLOAD_REMOTE.value

    override fun <T> decodePayload(payload: ByteArray, context: ProtocolFrameContext<out IProtocolFrame>): T {
        LogUtil.i(TAG) { "CmdNotifyDownloadRemoteState6303 decodePayload" }
        // Only the first byte is read, and an empty payload throws ArrayIndexOutOfBoundsException.
        // The result is true only for the SetResult.SUCCESS code and false for any other value.
        val getResult = NumberUtil.byteToInt(payload[0])
        return ProtocolData.DeviceOtaDownloadRemoteResponseData(
            isSuc = getResult == DeviceControlConstant.SetResult.SUCCESS.value
        ) as T
    }
}

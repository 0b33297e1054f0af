/*
 * Decodes the device's reply to CMD_APP_OTA_NOTIFY_DOWNLOAD_TX into a success flag wrapped in
 * DeviceOtaDownloadTxResponseData. It defines no encodePayload of its own, so any outgoing
 * encoding comes from BaseSoundCmd.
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

class CmdOtaDownloadTx6303:BaseSoundCmd() {
    override fun commandName(): String =
        Command6303.CMD_APP_OTA_NOTIFY_DOWNLOAD_TX.value

    override fun <T> decodePayload(
        payload: ByteArray,
        context: ProtocolFrameContext<out IProtocolFrame>
    ): T {
        LogUtil.i(TAG) { "CmdOtaDownloadTx6303 decodePayload" }
        // Only payload[0] is read. An empty payload throws ArrayIndexOutOfBoundsException, and any
        // first byte other than the SUCCESS code gives false.
        val isSuccess = NumberUtil.byteToInt(payload[0]) == DeviceControlConstant.SetResult.SUCCESS.value
        return ProtocolData.DeviceOtaDownloadTxResponseData(isSuccess) as T
    }
}

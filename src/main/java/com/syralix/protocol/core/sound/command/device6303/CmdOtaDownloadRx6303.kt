/*
 * Reads the OTA download-rx reply into DeviceOtaDownloadRxResponseData under the
 * CMD_APP_OTA_DOWNLOAD_RX key. Requests use the inherited encodePayload because none is
 * overridden.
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
internal class CmdOtaDownloadRx6303 : BaseSoundCmd() {

    override fun commandName(): String =
        Command6303.CMD_APP_OTA_DOWNLOAD_RX.value

    override fun <T> decodePayload(payload: ByteArray, context: ProtocolFrameContext<out IProtocolFrame>): T {
        LogUtil.i(TAG) { "CmdOtaDownloadRx6303 decodePayload" }
        // The payload must hold at least one byte, or indexing throws. Bytes after the first are
        // ignored, and isSuc is true only for SetResult.SUCCESS.
        val getResult = NumberUtil.byteToInt(payload[0])
        return ProtocolData.DeviceOtaDownloadRxResponseData(
            isSuc = getResult == DeviceControlConstant.SetResult.SUCCESS.value
        ) as T
    }
}

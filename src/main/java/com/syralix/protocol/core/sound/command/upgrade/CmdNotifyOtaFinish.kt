/*
 * Decodes the reply to CMD_APP_OTA_NOTIFY_FINISH from the 6201 set into a
 * DeviceOtaFinishResponseData success flag. This class overrides only the command name and
 * decodePayload.
 */
package com.syralix.protocol.core.sound.command.upgrade

import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6201
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.protocol.core.sound.util.NumberUtil
import com.syralix.util.LogUtil

class CmdNotifyOtaFinish : BaseSoundCmd() {

    override fun commandName(): String = Command6201.CMD_APP_OTA_NOTIFY_FINISH.value;

    override fun <T> decodePayload(payload: ByteArray, context: ProtocolFrameContext<out IProtocolFrame>): T {
        LogUtil.i( TAG) { "CMD_APP_OTA_NOTIFY_FINISH parsePayload commands:-----" }
        // Reads only the first byte; it must equal the SUCCESS code for true, and an empty payload
        // throws rather than returning false.
        return ProtocolData.DeviceOtaFinishResponseData(NumberUtil.byteToInt(payload[0]) == DeviceControlConstant.SetResult.SUCCESS.value) as T
    }
}

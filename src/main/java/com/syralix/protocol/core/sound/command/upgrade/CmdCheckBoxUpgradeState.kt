/*
 * Decodes the reply to CMD_APP_OTA_CHECK_BOX_STATE from the 6201 set into a
 * DeviceOtaBoxStateResponseData flag. This class overrides only the command name and the reply
 * side.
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

class CmdCheckBoxUpgradeState : BaseSoundCmd() {

    override fun commandName(): String = Command6201.CMD_APP_OTA_CHECK_BOX_STATE.value;

    override fun <T> decodePayload(payload: ByteArray, context: ProtocolFrameContext<out IProtocolFrame>): T {
        LogUtil.i( TAG) { "CMD_APP_OTA_CHECK_BOX_STATE: parsePayload:-----" }
        // True only when the first byte equals the SUCCESS code; an empty payload throws on
        // payload[0] and later bytes are ignored.
        return ProtocolData.DeviceOtaBoxStateResponseData(NumberUtil.byteToInt(payload[0]) == DeviceControlConstant.SetResult.SUCCESS.value) as T
    }
}

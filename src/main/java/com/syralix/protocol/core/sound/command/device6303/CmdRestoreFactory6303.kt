/*
 * Reads the device's answer to CMD_HL_APP_RESTORE_FACTORY and reports, as an
 * HLRestoreFactoryResponse, whether the first payload byte matches the SUCCESS result code. It
 * adds no encodePayload of its own.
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

class CmdRestoreFactory6303:BaseSoundCmd() {
    override fun commandName(): String =
        Command6303.CMD_HL_APP_RESTORE_FACTORY.value

    override fun <T> decodePayload(
        payload: ByteArray,
        context: ProtocolFrameContext<out IProtocolFrame>
    ): T {
        LogUtil.i(TAG) { "CmdRestoreFactory6303 decodePayload" }
        val isSuccess = NumberUtil.byteToInt(payload[0]) == DeviceControlConstant.SetResult.SUCCESS.value
        // The cast to T is unchecked under erasure, so a caller that expects another type gets a
        // ClassCastException only where it uses the result.
        return ProtocolData.HLRestoreFactoryResponse(isSuccess) as T
    }
}

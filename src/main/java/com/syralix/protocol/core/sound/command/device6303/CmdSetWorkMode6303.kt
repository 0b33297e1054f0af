/*
 * Applies a work mode to the device: the data field of HLSetWorkMode is serialized as the payload,
 * and the first byte of the device's reply becomes an HLSetWorkModeResponse.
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

class CmdSetWorkMode6303 : BaseSoundCmd() {

    override fun commandName(): String {
        return Command6303.CMD_HL_APP_SET_WORK_MODE.value
    }

    override fun encodePayload(data: IProtocolData?, extraData: Any?, config: ICommandConfig?): ByteArray {
        LogUtil.i(TAG) { "CmdSetWorkMode6303 encodePayload" }
        // The data field, not the wrapper, is what gets serialized; a null or differently typed
        // argument makes the cast throw.
        return (data as ProtocolData.HLSetWorkMode).data.cmdSerialize()
    }

    override fun <T> decodePayload(payload: ByteArray, context: ProtocolFrameContext<out IProtocolFrame>): T {
        LogUtil.i(TAG) { "CmdSetWorkMode6303 decodePayload" }
        // Needs at least one payload byte; equality with the SUCCESS code gives true and every
        // other status gives false.
        val isSuccess = NumberUtil.byteToInt(payload[0]) == DeviceControlConstant.SetResult.SUCCESS.value
        // The unchecked cast means the caller must request HLSetWorkModeResponse.
        return ProtocolData.HLSetWorkModeResponse(isSuccess) as T
    }
}

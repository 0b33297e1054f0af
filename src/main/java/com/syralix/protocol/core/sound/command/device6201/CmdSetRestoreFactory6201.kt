/*
 * Decodes the device's reply to the restore-factory command into a SetResetResponseData that
 * records whether the first byte equals SUCCESS.
 */
package com.syralix.protocol.core.sound.command.device6201

import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6201
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.protocol.core.sound.util.NumberUtil
import com.syralix.util.LogUtil

/**
 * 功能：6201 恢复出厂设置命令
 */
internal class CmdSetRestoreFactory6201 : BaseSoundCmd() {

    override fun commandName(): String = Command6201.CMD_APP_RESTORE_FACTORY_SET.value

    override fun <T> decodePayload(payload: ByteArray, context: ProtocolFrameContext<out IProtocolFrame>): T {
        LogUtil.i(TAG) { "CMD_APP_RESTORE_FACTORY_SET parsePayload: " }

        // Only payload[0] is read: extra bytes are ignored, an empty payload throws, and every
        // code other than SUCCESS becomes false.
        val isSuccess = NumberUtil.byteToInt(payload[0]) == DeviceControlConstant.SetResult.SUCCESS.value

        // T is erased at runtime, so a caller that expects another type fails where it uses the
        // result, not here.
        @Suppress("UNCHECKED_CAST")
        return ProtocolData.SetResetResponseData(isSuccess) as T
    }
}

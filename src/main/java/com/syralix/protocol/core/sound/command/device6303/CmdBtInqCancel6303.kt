/*
 * Decodes the device's answer to the HL_RF_BT_INQ_CANCEL command into HLBtInqCancelResponse. Only
 * decoding is overridden in this class.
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

/**
 * @desc: 搜索设备取消
 */
class CmdBtInqCancel6303 : BaseSoundCmd() {

    override fun commandName(): String {
        return Command6303.HL_RF_BT_INQ_CANCEL.value
    }

    override fun <T> decodePayload(
        payload: ByteArray,
        context: ProtocolFrameContext<out IProtocolFrame>
    ): T {
        LogUtil.i(TAG){"CmdBtInqCancel6303 decodePayload"}
        // The first payload byte carries the result, so it must be present. The flag is true only
        // when NumberUtil.byteToInt of that byte equals SetResult.SUCCESS.value.
        val success = NumberUtil.byteToInt(payload[0]) == DeviceControlConstant.SetResult.SUCCESS.value
        return ProtocolData.HLBtInqCancelResponse(success) as T
    }
}

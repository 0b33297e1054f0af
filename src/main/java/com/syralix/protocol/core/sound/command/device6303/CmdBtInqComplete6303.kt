/*
 * Turns the HL_RF_BT_INQ_COMPLETE report into an HLBtInqCompleteResponse by handing the whole
 * payload to HLBtInqCompleteEntitySerializer. No encodePayload is overridden, as the class only
 * reads incoming reports.
 */
package com.syralix.protocol.core.sound.command.device6303

import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6303
import com.syralix.protocol.core.sound.data.HLBtInqCompleteEntitySerializer
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.util.LogUtil

/**
 * @desc: 搜索设备结束后，由CD上报给APP
 */
class CmdBtInqComplete6303 : BaseSoundCmd() {

    override fun commandName(): String {
        return Command6303.HL_RF_BT_INQ_COMPLETE.value
    }

    override fun <T> decodePayload(
        payload: ByteArray,
        context: ProtocolFrameContext<out IProtocolFrame>
    ): T {
        LogUtil.i(TAG){"CmdBtInqComplete6303 decodePayload"}
        val struct = HLBtInqCompleteEntitySerializer.deserialize(payload)

        // The result type T is not checked at this cast. A caller asking for another type fails
        // only where it uses the value.
        return ProtocolData.HLBtInqCompleteResponse(struct) as T

    }
}

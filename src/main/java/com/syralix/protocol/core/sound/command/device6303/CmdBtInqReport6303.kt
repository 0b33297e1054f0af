/*
 * Decodes each HL_RF_BT_INQ_REPORT message into an HLBtInqReportResponse. The class overrides no
 * encoding, so it only reads reports.
 */
package com.syralix.protocol.core.sound.command.device6303

import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6303
import com.syralix.protocol.core.sound.data.HLBtInqReportEntitySerializer
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.util.LogUtil

/**
 * @desc: 搜索到设备后周期性上报
 */
class CmdBtInqReport6303: BaseSoundCmd() {

    override fun commandName(): String {
        return Command6303.HL_RF_BT_INQ_REPORT.value
    }

    override fun <T> decodePayload(
        payload: ByteArray,
        context: ProtocolFrameContext<out IProtocolFrame>
    ): T {
        LogUtil.i(TAG){"CmdBtInqReport6303 decodePayload"}
        // No state is kept between reports, so each call depends only on the payload it is given.
        val struct = HLBtInqReportEntitySerializer.deserialize(payload)

        return ProtocolData.HLBtInqReportResponse(struct) as T
    }
}

/*
 * Decodes the device-originated HL_RF_BT_AVRCP_VOL_RPT report into an HLBtAvrcpVolRptResponse. It
 * overrides no encodePayload, since only the incoming side is handled here.
 */
package com.syralix.protocol.core.sound.command.device6303

import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6303
import com.syralix.protocol.core.sound.data.HLBtAvrcpVolRptEntitySerializer
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.util.LogUtil

internal class CmdBtAvrcpVolRpt6303 : BaseSoundCmd() {

    override fun commandName(): String = Command6303.HL_RF_BT_AVRCP_VOL_RPT.value

    override fun <T> decodePayload(
        payload: ByteArray,
        context: ProtocolFrameContext<out IProtocolFrame>
    ): T {
        LogUtil.i(TAG) { "CmdBtAvrcpVolRpt6303 decodePayload" }

        // There is no status-byte check: the whole payload is handed to
        // HLBtAvrcpVolRptEntitySerializer. Length and format handling therefore live entirely in
        // that serializer.
        return ProtocolData.HLBtAvrcpVolRptResponse(
            data = HLBtAvrcpVolRptEntitySerializer.deserialize(payload)
        ) as T
    }
}

/*
 * Decodes the HL_RF_BT_CONNECT_EVT event payload into an HLBtConnectEvtResponse. It provides only
 * the decoding side.
 */
package com.syralix.protocol.core.sound.command.device6303

import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6303
import com.syralix.protocol.core.sound.data.HLBtConnectEvtEntitySerializer
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.util.LogUtil

internal class CmdBtConnectEvt6303 : BaseSoundCmd() {

    override fun commandName(): String = Command6303.HL_RF_BT_CONNECT_EVT.value

    override fun <T> decodePayload(payload: ByteArray, context: ProtocolFrameContext<out IProtocolFrame>): T {
        LogUtil.i(TAG) { "CmdBtConnectEvt6303 decodePayload" }

        // The full payload goes straight to HLBtConnectEvtEntitySerializer without a status check,
        // so malformed input is handled only there. The result is cast unchecked to T.
        return ProtocolData.HLBtConnectEvtResponse(
            data = HLBtConnectEvtEntitySerializer.deserialize(payload)
        ) as T
    }
}

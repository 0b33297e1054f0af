/*
 * Decodes the HL_RF_BT_DISCONN_EVT report. The whole payload goes to
 * HLBtDisconnectEvtEntitySerializer, and the resulting structure is wrapped in
 * HLBtDisconnectEvtResponse. Only decoding is overridden, as the class handles a message coming
 * from the device.
 */
package com.syralix.protocol.core.sound.command.device6303

import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6303
import com.syralix.protocol.core.sound.data.HLBtDisconnectEvtEntitySerializer
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.util.LogUtil

/**
 * @desc: 与CD建立连接的PD发生状态变化时，由CD上报给APP
 */
class CmdBtDisconnectEvt6303 : BaseSoundCmd() {

    override fun commandName(): String {
        return Command6303.HL_RF_BT_DISCONN_EVT.value
    }

    override fun <T> decodePayload(
        payload: ByteArray,
        context: ProtocolFrameContext<out IProtocolFrame>
    ): T {
        LogUtil.i(TAG){"CmdBtDisconnectEvt6303 decodePayload"}
        // The payload is passed whole, with no length check in this method, so reading its layout
        // is left to the serializer.
        val struct = HLBtDisconnectEvtEntitySerializer.deserialize(payload)
        return ProtocolData.HLBtDisconnectEvtResponse(struct) as T

    }
}

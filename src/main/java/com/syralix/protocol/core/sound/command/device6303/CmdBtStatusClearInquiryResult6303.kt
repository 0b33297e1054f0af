/*
 * Maps one command of the 6303 command set in both directions: outgoing data of type
 * HLBtStatusClearInquiryResultResponse is serialized into payload bytes, and incoming payload
 * bytes are deserialized back into that same wrapper type.
 */
package com.syralix.protocol.core.sound.command.device6303

import com.syralix.protocol.core.data.ICommandConfig
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6303
import com.syralix.protocol.core.sound.data.HLBtStatusClearInquiryResultEntitySerializer
import com.syralix.protocol.core.sound.data.cmdSerialize
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.util.LogUtil

class CmdBtStatusClearInquiryResult6303 : BaseSoundCmd() {
    override fun commandName(): String = Command6303.HL_RF_BT_STATUS_CLEAR_INQUIRY_RESULT.value
    override fun encodePayload(
        data: IProtocolData?,
        extraData: Any?,
        config: ICommandConfig?
    ): ByteArray {
        LogUtil.i(TAG) { "CmdBtStatusClearInquiryResult6303 encodePayload" }
        // The data argument must be a non-null HLBtStatusClearInquiryResultResponse; any other
        // value makes the cast throw before anything is serialized.
        return (data as ProtocolData.HLBtStatusClearInquiryResultResponse).data.cmdSerialize()
    }

    override fun <T : Any?> decodePayload(
        payload: ByteArray,
        context: ProtocolFrameContext<out IProtocolFrame>
    ): T {
        LogUtil.i(TAG) { "CmdBtStatusClearInquiryResult6303 decodePayload" }
        val data = HLBtStatusClearInquiryResultEntitySerializer.deserialize(payload)
        // The cast to T is unchecked, so a caller expecting another type fails only where it uses
        // the result.
        return ProtocolData.HLBtStatusClearInquiryResultResponse(data) as T
    }
}

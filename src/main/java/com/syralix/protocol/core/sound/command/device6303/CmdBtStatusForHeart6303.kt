/*
 * Decodes the incoming payload of this 6303 command with HLBtStatusForHeartEntitySerializer and
 * wraps the result in HLBtStatusForHeartResponse; this class overrides only the decode step, not
 * encoding.
 */
package com.syralix.protocol.core.sound.command.device6303

import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6303
import com.syralix.protocol.core.sound.data.HLBtStatusForHeartEntitySerializer
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.util.LogUtil

/**
 * 心跳数据
 */
class CmdBtStatusForHeart6303 : BaseSoundCmd() {

    override fun commandName(): String = Command6303.HL_RF_BT_STATUS_FOR_HEART.value

    override fun <T : Any?> decodePayload(
        payload: ByteArray,
        context: ProtocolFrameContext<out IProtocolFrame>
    ): T {
        LogUtil.i(TAG) { "CmdBtStatusForHeart6303 decodePayload" }
        val deserialize = HLBtStatusForHeartEntitySerializer.deserialize(payload)
        // Unchecked cast: the caller's T must be HLBtStatusForHeartResponse or a supertype of it.
        return ProtocolData.HLBtStatusForHeartResponse(deserialize) as T
    }
}

/*
 * Decodes the all-channel switch read response, choosing between a newer and an older payload
 * layout from session-wide state, and in both cases returns the older entity shape wrapped in
 * HlSwitchAllChainSet.
 */
package com.syralix.protocol.core.sound.command.device6201

import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6201
import com.syralix.protocol.core.sound.data.HLSwitchAllChainEntitySerializer
import com.syralix.protocol.core.sound.data.HLSwitchAllChainV2EntitySerializer
import com.syralix.protocol.core.sound.data.toLegacy
import com.syralix.protocol.core.sound.entity.Protocol6201SessionState
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.util.LogUtil

/**
 * @Desc: 通道开关信息响应指令
 */
class CmdGetSwitchAllChain6201 : BaseSoundCmd() {
    override fun commandName(): String {
        return Command6201.CMD_SWITCH_ALL_CHAIN_GET.value
    }

    override fun <T> decodePayload(payload: ByteArray, context: ProtocolFrameContext<out IProtocolFrame>): T {
        LogUtil.i(TAG) { "CMD_LEFT_HUMAN_VOICE_SWITCH_GET parsePayload:-----}" }
        // The layout is picked from Protocol6201SessionState at decode time, not from the payload,
        // so the flag must match the device before this response is parsed.
        return if (Protocol6201SessionState.isNewStructure()) {
            val v2 = HLSwitchAllChainV2EntitySerializer.deserialize(payload)
            // The session receives the V2 entity itself, before toLegacy converts it for the
            // caller.
            Protocol6201SessionState.onSwitchAllChainV2Decoded(v2)
            ProtocolData.HlSwitchAllChainSet(v2.toLegacy()) as T
        } else {
            val entity = HLSwitchAllChainEntitySerializer.deserialize(payload)
            ProtocolData.HlSwitchAllChainSet(entity) as T
        }
    }
}

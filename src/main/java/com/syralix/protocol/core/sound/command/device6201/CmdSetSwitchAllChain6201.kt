/*
 * Sends the all-chain switch settings in one of two byte layouts. An HlSwitchAllChainV2Set value
 * is serialized directly. A legacy HlSwitchAllChainSet is sent as is unless
 * Protocol6201SessionState reports the new structure, in which case it is converted with toV2
 * first. Because that session state is shared, its structure flag and shadow must already be set
 * when encoding runs for the V2 path to be taken and filled. decodePayload returns SetResponseData
 * from the first reply byte.
 */
package com.syralix.protocol.core.sound.command.device6201

import com.syralix.protocol.core.data.ICommandConfig
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6201
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.data.cmdSerialize
import com.syralix.protocol.core.sound.data.mergeLoudnessFieldsFrom
import com.syralix.protocol.core.sound.data.toV2
import com.syralix.protocol.core.sound.entity.Protocol6201SessionState
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.protocol.core.sound.util.NumberUtil
import com.syralix.util.LogUtil

class CmdSetSwitchAllChain6201 : BaseSoundCmd() {

    override fun commandName(): String {
        return Command6201.CMD_SWITCH_ALL_CHAIN_SET.value
    }

    override fun encodePayload(
        data: IProtocolData?,
        extraData: Any?,
        config: ICommandConfig?
    ): ByteArray {
        LogUtil.i(TAG) {
            "CMD_LEFT_HUMAN_VOICE_SWITCH_SET execResolveInner:-----}"
        }
        // A caller that already built the V2 form skips the session-state check and the shadow
        // merge entirely.
        if (data is ProtocolData.HlSwitchAllChainV2Set) {
            return data.value.cmdSerialize()
        }
        // Any type other than the V2 or legacy set data, including null, makes this cast throw.
        val legacy = (data as ProtocolData.HlSwitchAllChainSet).value
        return if (Protocol6201SessionState.isNewStructure()) {
            val v2 = legacy.toV2()
            // When a stored shadow exists, its loudness fields are merged into the converted value
            // through mergeLoudnessFieldsFrom; with no shadow the plain toV2 result is sent.
            Protocol6201SessionState.obtainSwitchAllChainShadow()?.let { v2.mergeLoudnessFieldsFrom(it) }
            v2.cmdSerialize()
        } else {
            legacy.cmdSerialize()
        }
    }

    override fun <T> decodePayload(
        payload: ByteArray,
        context: ProtocolFrameContext<out IProtocolFrame>
    ): T {
        LogUtil.i(TAG) {
            "CMD_LEFT_HUMAN_VOICE_SWITCH_SET parsePayload:-----}"
        }
        val result =
            NumberUtil.byteToInt(payload[0]) == DeviceControlConstant.SetResult.SUCCESS.value
        return ProtocolData.SetResponseData(result) as T
    }
}

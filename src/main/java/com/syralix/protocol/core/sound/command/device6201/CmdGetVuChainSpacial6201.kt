/*
 * Decodes the Spacial channel VU read response by running the whole payload through
 * HLSoundChainSpacialVUSerializer and wrapping it as HlVuChainSpacial.
 */
package com.syralix.protocol.core.sound.command.device6201

import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6201
import com.syralix.protocol.core.sound.data.HLSoundChainSpacialVUSerializer
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.util.LogUtil

/**
 * @Desc: 音量通道 响应指令
 */
class CmdGetVuChainSpacial6201 : BaseSoundCmd() {
    override fun commandName(): String {
        return Command6201.CMD_CHAIN_VU_SPACIAL_GET.value
    }

    /**
     * The frame context is ignored, and the result is always an HlVuChainSpacial whatever T is, so
     * callers must request a compatible type.
     */
    override fun <T> decodePayload(payload: ByteArray, context: ProtocolFrameContext<out IProtocolFrame>): T {
        LogUtil.i(TAG) { "CMD_CHAIN_VU_SPACIAL_GET parsePayload:-----}" }
        return  ProtocolData.HlVuChainSpacial(HLSoundChainSpacialVUSerializer.deserialize(payload)) as T
    }
}

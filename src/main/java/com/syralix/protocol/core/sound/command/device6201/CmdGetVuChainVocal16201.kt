/*
 * Decodes the VOCAL1 channel VU read response, deserializing the payload with
 * HLSoundChainVocalVUSerializer and wrapping it as HlVuChainVocal.
 */
package com.syralix.protocol.core.sound.command.device6201

import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6201
import com.syralix.protocol.core.sound.data.HLSoundChainVocalVUSerializer
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.util.LogUtil

/**
 * @Desc: 音量通道 响应指令
 */
class CmdGetVuChainVocal16201 : BaseSoundCmd() {
    override fun commandName(): String {
        return Command6201.CMD_CHAIN_VU_VOCAL1_GET.value
    }

    /**
     * The same serializer and wrapper serve the VOCAL2 response, so an HlVuChainVocal result alone
     * does not show which vocal channel it came from.
     */
    override fun <T> decodePayload(payload: ByteArray, context: ProtocolFrameContext<out IProtocolFrame>): T {
        LogUtil.i(TAG) { "CMD_CHAIN_VU_VOCAL1_GET parsePayload:-----}" }
        return ProtocolData.HlVuChainVocal(HLSoundChainVocalVUSerializer.deserialize(payload)) as T
    }
}

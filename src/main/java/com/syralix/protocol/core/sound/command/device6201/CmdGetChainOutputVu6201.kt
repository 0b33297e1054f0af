/*
 * Decodes the algorithm chain output VU reply. HLSoundChainOutputVUSerializer parses the payload,
 * and the entity is returned in ProtocolData.HlVuAllOut; request encoding is inherited from
 * BaseSoundCmd.
 */
package com.syralix.protocol.core.sound.command.device6201

import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6201
import com.syralix.protocol.core.sound.data.HLSoundChainOutputVUSerializer
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.util.LogUtil

class CmdGetChainOutputVu6201 : BaseSoundCmd() {
    override fun commandName(): String {
        return Command6201.CMD_APP_ALGO_CHAIN_OUTPUTS_VU_GET.value
    }

    override fun <T> decodePayload(payload: ByteArray, context: ProtocolFrameContext<out IProtocolFrame>): T {
        LogUtil.i(TAG) { "CMD_APP_ALGO_CHAIN_INPUTS_VU_GET parsePayload:-----}" }
        val entity = HLSoundChainOutputVUSerializer.deserialize(payload)
        // Output VU data goes into HlVuAllOut, the counterpart of the HlVuAllIn wrapper that the
        // input VU command returns.
        return ProtocolData.HlVuAllOut(entity) as T
    }
}

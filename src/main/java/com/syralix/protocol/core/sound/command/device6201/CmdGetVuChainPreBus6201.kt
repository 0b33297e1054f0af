/*
 * Decodes the pre-bus channel VU read response into HlVuChainPreBus via
 * HLSoundChainPreBusVUSerializer.
 */
package com.syralix.protocol.core.sound.command.device6201

import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6201
import com.syralix.protocol.core.sound.data.HLSoundChainPreBusVUSerializer
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.util.LogUtil

/**
 * Shares its shape with the other VU decoders in this package but has its own command name,
 * serializer and wrapper, so its results stay distinguishable by type.
 */
class CmdGetVuChainPreBus6201 : BaseSoundCmd() {
    override fun commandName(): String {
        return Command6201.CMD_CHAIN_VU_PRE_BUS_GET.value
    }

    override fun <T> decodePayload(payload: ByteArray, context: ProtocolFrameContext<out IProtocolFrame>): T {
        LogUtil.i(TAG) { "CMD_CHAIN_VU_PRE_BUS_GET parsePayload:-----}" }
        return ProtocolData.HlVuChainPreBus(HLSoundChainPreBusVUSerializer.deserialize(payload)) as T
    }
}

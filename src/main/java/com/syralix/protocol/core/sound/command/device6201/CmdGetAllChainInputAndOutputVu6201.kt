/*
 * Handles the 6201 command that reads input and output VU levels for all chains. The request body
 * is serialized from the control entity inside an HlControlGet. The reply is deserialized into an
 * HlVuAllInAndOut.
 */
package com.syralix.protocol.core.sound.command.device6201

import com.syralix.protocol.core.data.ICommandConfig
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6201
import com.syralix.protocol.core.sound.data.HLSoundChainInputAndOutputVUSerializer
import com.syralix.protocol.core.sound.data.cmdSerialize
import com.syralix.protocol.core.sound.entity.ProtocolData

internal class CmdGetAllChainInputAndOutputVu6201 : BaseSoundCmd() {
    override fun commandName(): String = Command6201.CMD_ALGO_CHAIN_INPUT_OUTPUT_VU_GET.value

    override fun <T> decodePayload(
        payload: ByteArray,
        context: ProtocolFrameContext<out IProtocolFrame>
    ): T {
        // The whole payload goes to the VU serializer, and the result is cast unchecked to the T
        // the caller expects.
        return ProtocolData.HlVuAllInAndOut(
            HLSoundChainInputAndOutputVUSerializer.deserialize(payload)
        ) as T
    }

    override fun encodePayload(
        data: IProtocolData?,
        extraData: Any?,
        config: ICommandConfig?
    ): ByteArray {
        // The data must be an HlControlGet; a null or any other type throws at this cast, so no
        // bytes are produced.
        return (data as ProtocolData.HlControlGet).ctrlEntity.cmdSerialize()
    }
}

/*
 * Handles the MS EQ parameter get command. Like the other effect getters here, it encodes the
 * ctrlEntity of a ProtocolData.HlControlGet as the request. It decodes the reply with
 * HLSoundMSEQEntitySerializer into an HlDspMsEqSet.
 */
package com.syralix.protocol.core.sound.command.device6201

import com.syralix.protocol.core.data.ICommandConfig
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6201
import com.syralix.protocol.core.sound.data.HLSoundMSEQEntitySerializer
import com.syralix.protocol.core.sound.data.cmdSerialize
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.util.LogUtil

class CmdGetEffectMsEq6201 : BaseSoundCmd() {

    override fun commandName(): String =
        Command6201.CMD_MS_EQ_PARAM_GET.value

    override fun <T> decodePayload(payload: ByteArray, context: ProtocolFrameContext<out IProtocolFrame>): T? {
        LogUtil.i(TAG) { "CMD_MS_EQ_PARAM_GET parsePayload:-----}" }
        // The wrapper is cast to T unchecked, so a mismatch with the caller's expected type shows
        // up only at the caller.
        return ProtocolData.HlDspMsEqSet(HLSoundMSEQEntitySerializer.deserialize(payload)) as T
    }

    override fun encodePayload(data: IProtocolData?, extraData: Any?,config: ICommandConfig?): ByteArray {
        LogUtil.i(TAG) { "CMD_MS_EQ_PARAM_GET execResolveInner:-----}" }
        // A null or non-HlControlGet data value throws here.
        return (data as ProtocolData.HlControlGet).ctrlEntity.cmdSerialize()
    }

}

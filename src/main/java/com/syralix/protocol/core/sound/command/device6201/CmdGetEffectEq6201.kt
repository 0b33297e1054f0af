/*
 * Handles the EQ parameter get command. encodePayload serializes the ctrlEntity carried by a
 * ProtocolData.HlControlGet. decodePayload turns the reply into an entity with
 * HLSoundEQEntitySerializer, wraps it in HlDspEqSet and returns it through an unchecked cast to T.
 */
package com.syralix.protocol.core.sound.command.device6201

import com.syralix.protocol.core.data.ICommandConfig
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6201
import com.syralix.protocol.core.sound.data.HLSoundEQEntitySerializer
import com.syralix.protocol.core.sound.data.cmdSerialize
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.util.LogUtil

class CmdGetEffectEq6201 : BaseSoundCmd() {

    override fun commandName(): String =
        Command6201.CMD_EQ_PARAM_GET.value

    override fun <T> decodePayload(payload: ByteArray, context: ProtocolFrameContext<out IProtocolFrame>): T? {
        LogUtil.i(TAG) { "CMD_EQ_PARAM_GET parsePayload:-----}" }
        // The payload is passed whole, without a length check.
        return ProtocolData.HlDspEqSet(HLSoundEQEntitySerializer.deserialize(payload)) as T
    }

    override fun encodePayload(data: IProtocolData?, extraData: Any?,config: ICommandConfig?): ByteArray {
        LogUtil.i(TAG) { "CMD_EQ_PARAM_GET execResolveInner:-----}" }
        // Only HlControlGet is accepted; a null or other data value throws at this cast.
        return (data as ProtocolData.HlControlGet).ctrlEntity.cmdSerialize()
    }

}

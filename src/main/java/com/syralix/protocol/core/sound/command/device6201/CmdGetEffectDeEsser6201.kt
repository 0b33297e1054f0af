/*
 * Handles the de-esser parameter get command. The request is the serialized ctrlEntity of a
 * ProtocolData.HlControlGet. The device's reply is deserialized by HLSoundDeEsserEntitySerializer
 * and returned as HlDeEsserParamData through an unchecked cast to T.
 */
package com.syralix.protocol.core.sound.command.device6201

import com.syralix.protocol.core.data.ICommandConfig
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6201
import com.syralix.protocol.core.sound.data.HLSoundDeEsserEntitySerializer
import com.syralix.protocol.core.sound.data.cmdSerialize
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.util.LogUtil

class CmdGetEffectDeEsser6201 : BaseSoundCmd() {

    override fun commandName(): String =
        Command6201.CMD_DE_ESSER_PARAM_GET.value

    override fun <T> decodePayload(payload: ByteArray, context: ProtocolFrameContext<out IProtocolFrame>): T? {
        LogUtil.i(TAG) { "CMD_DE_ESSER_PARAM_GET parsePayload:-----}" }
        // No size check comes before deserialization, so the whole payload is handed to the
        // serializer.
        return ProtocolData.HlDeEsserParamData(HLSoundDeEsserEntitySerializer.deserialize(payload)) as T
    }

    override fun encodePayload(data: IProtocolData?, extraData: Any?,config: ICommandConfig?): ByteArray {
        LogUtil.i(TAG) { "CMD_DE_ESSER_PARAM_GET execResolveInner:-----}" }
        // data must be an HlControlGet. Null or any other ProtocolData type makes the cast throw
        // before anything is serialized.
        return (data as ProtocolData.HlControlGet).ctrlEntity.cmdSerialize()
    }

}

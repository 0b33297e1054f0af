/*
 * Builds the remote dodge get request and decodes its reply. encodePayload requires data to be a
 * ProtocolData.DodgeGet and serializes its value with cmdSerialize. decodePayload runs the reply
 * through HLSoundCompressEntitySerializer and wraps the resulting entity in GetDodgeResponseData.
 */
package com.syralix.protocol.core.sound.command.device6201

import com.syralix.protocol.core.data.ICommandConfig
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6201
import com.syralix.protocol.core.sound.data.HLSoundCompressEntitySerializer
import com.syralix.protocol.core.sound.data.cmdSerialize
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.util.LogUtil

class CmdGetDodgeVolume6201 : BaseSoundCmd() {

    override fun commandName(): String =
        Command6201.CMD_HL_AUDIO_APP_REMOTE_DODGE_GET.value

    override fun encodePayload(data: IProtocolData?, extraData: Any?,config: ICommandConfig?): ByteArray {
        LogUtil.i(TAG) { "HL_AUDIO_APP_REMOTE_DODGE_GET execResolveInner:-----}" }
        // Any data other than a DodgeGet, including null, makes this cast throw, so callers must
        // pass that type.
        return (data as ProtocolData.DodgeGet).value.cmdSerialize()
    }

    override fun <T> decodePayload(payload: ByteArray, context: ProtocolFrameContext<out IProtocolFrame>): T? {
        // No length check comes first, so the whole payload goes to the serializer.
        val entity= HLSoundCompressEntitySerializer.deserialize(payload)
        return ProtocolData.GetDodgeResponseData(entity) as T
    }

}

/*
 * Handles the compressor parameter get command. A request is encoded from the ctrlEntity of a
 * ProtocolData.HlControlGet. The reply is deserialized by HLSoundCompressEntitySerializer and
 * returned wrapped in HlDspCompressSet, the same wrapper the side-compress handler produces.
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

class CmdGetEffectCompress6201 : BaseSoundCmd() {

    override fun commandName(): String =
        Command6201.CMD_COMPRESS_PARAM_GET.value

    override fun <T> decodePayload(payload: ByteArray, context: ProtocolFrameContext<out IProtocolFrame>): T? {
        LogUtil.i(TAG) { "CMD_COMPRESS_PARAM_GET parsePayload:-----}" }
        // The result is cast to T without a runtime check, so a caller expecting another type
        // fails only when it uses the value.
        return ProtocolData.HlDspCompressSet(HLSoundCompressEntitySerializer.deserialize(payload)) as T
    }

    override fun encodePayload(data: IProtocolData?, extraData: Any?,config: ICommandConfig?): ByteArray {
        LogUtil.i(TAG) { "CMD_COMPRESS_PARAM_GET execResolveInner:-----}" }
        return (data as ProtocolData.HlControlGet).ctrlEntity.cmdSerialize()
    }

}

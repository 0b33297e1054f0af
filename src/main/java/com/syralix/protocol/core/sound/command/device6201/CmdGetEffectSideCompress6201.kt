/*
 * Handles the side compressor parameter get command. It encodes the ctrlEntity of a
 * ProtocolData.HlControlGet. It decodes the reply with the same HLSoundCompressEntitySerializer
 * and HlDspCompressSet wrapper as the compress handler, so callers cannot tell the two results
 * apart by type.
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

class CmdGetEffectSideCompress6201 : BaseSoundCmd() {

    override fun commandName(): String =
        Command6201.CMD_SIDE_COMPRESS_PARAM_GET.value


    override fun <T> decodePayload(payload: ByteArray, context: ProtocolFrameContext<out IProtocolFrame>): T? {
        LogUtil.i(TAG) { "CMD_SIDE_COMPRESS_PARAM_GET parsePayload:-----}" }
        return ProtocolData.HlDspCompressSet(HLSoundCompressEntitySerializer.deserialize(payload)) as T
    }

    override fun encodePayload(data: IProtocolData?, extraData: Any?,config: ICommandConfig?): ByteArray {
        LogUtil.i(TAG) { "CMD_SIDE_COMPRESS_PARAM_GET execResolveInner:-----}" }
        // The cast throws for null or any data that is not an HlControlGet, so requests must be
        // built with that type.
        return (data as ProtocolData.HlControlGet).ctrlEntity.cmdSerialize()
    }

}

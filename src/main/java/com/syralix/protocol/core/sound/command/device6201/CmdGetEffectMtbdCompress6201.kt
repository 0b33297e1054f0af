/*
 * Handles the Mtbd compressor parameter get command. The request is the cmdSerialize output of an
 * HlControlGet's ctrlEntity. Unlike the plain and side compress handlers, it decodes the reply
 * with its own HLSoundMtbdCompressEntitySerializer and returns it as HlDspMtbdCompressSet.
 */
package com.syralix.protocol.core.sound.command.device6201

import com.syralix.protocol.core.data.ICommandConfig
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6201
import com.syralix.protocol.core.sound.data.HLSoundMtbdCompressEntitySerializer
import com.syralix.protocol.core.sound.data.cmdSerialize
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.util.LogUtil

class CmdGetEffectMtbdCompress6201 : BaseSoundCmd() {

    override fun commandName(): String =
        Command6201.CMD_MTBD_COMPRESS_PARAM_GET.value


    override fun <T> decodePayload(payload: ByteArray, context: ProtocolFrameContext<out IProtocolFrame>): T? {
        LogUtil.i(TAG) { "CMD_MTBD_COMPRESS_PARAM_GET parsePayload:-----}" }
        // The payload is deserialized whole with no length check, and the result reaches the
        // caller through an unchecked cast to T.
        return ProtocolData.HlDspMtbdCompressSet(HLSoundMtbdCompressEntitySerializer.deserialize(payload)) as T
    }

    override fun encodePayload(data: IProtocolData?, extraData: Any?,config: ICommandConfig?): ByteArray {
        LogUtil.i(TAG) { "CMD_MTBD_COMPRESS_PARAM_GET execResolveInner:-----}" }
        // The cast throws for null or non-HlControlGet data.
        return (data as ProtocolData.HlControlGet).ctrlEntity.cmdSerialize()
    }

}

/*
 * Decodes the side compression input selection get reply. HLSideCompressInputSelEntitySerializer
 * turns the payload into an entity, which is returned wrapped in
 * ProtocolData.HLSideCompressInputSelSet; request encoding is inherited from BaseSoundCmd.
 */
package com.syralix.protocol.core.sound.command.device6201

import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6201
import com.syralix.protocol.core.sound.data.HLSideCompressInputSelEntitySerializer
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.util.LogUtil

class CmdGetAudioSideCompressInputSel6201 : BaseSoundCmd() {
    override fun commandName(): String {
        return Command6201.CMD_AUDIO_SIDE_COMPRESS_INPUT_SEL_GET.value
    }

    override fun <T> decodePayload(payload: ByteArray, context: ProtocolFrameContext<out IProtocolFrame>): T {
        LogUtil.i(TAG) { "CMD_AUDIO_SIDE_COMPRESS_INPUT_SEL_GET parsePayload:-----}" }
        val entity = HLSideCompressInputSelEntitySerializer.deserialize(payload)
        // The wrapper has a Set name although this is a get reply, so callers must match on
        // HLSideCompressInputSelSet.
        return ProtocolData.HLSideCompressInputSelSet(entity) as T
    }
}

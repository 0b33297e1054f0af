/*
 * Decodes the sample-depth payload: HLAudioUACBitEntitySerializer parses the bytes and the entity
 * is wrapped in ProtocolData.SampleDepthData.
 */
package com.syralix.protocol.core.sound.command.device6201

import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6201
import com.syralix.protocol.core.sound.data.HLAudioUACBitEntitySerializer
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.util.LogUtil

/**
 * 获取采样深度
 */
class CmdGetSampleDepth6201 : BaseSoundCmd() {

    override fun commandName(): String {
        return Command6201.CMD_APP_RX_SAMPLE_DEPTH_GET.value
    }

    override fun <T> decodePayload(
        payload: ByteArray,
        context: ProtocolFrameContext<out IProtocolFrame>,
    ): T {
        LogUtil.i(TAG) { "CMD_APP_RX_SAMPLE_DEPTH_GET parseNotifyResult:-----}" }
        // The result is cast unchecked to T, so a wrong T fails only where the caller uses it.
        return ProtocolData.SampleDepthData(HLAudioUACBitEntitySerializer.deserialize(payload)) as T
    }

}

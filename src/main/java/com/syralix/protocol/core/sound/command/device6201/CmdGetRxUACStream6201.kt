/*
 * Decodes the UAC output-stream payload by handing it to HLAudioUACStreamSerializer and wrapping
 * the result in ProtocolData.UACStreamData. No request encoder is defined here.
 */
package com.syralix.protocol.core.sound.command.device6201

import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6201
import com.syralix.protocol.core.sound.data.HLAudioUACStreamSerializer
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.util.LogUtil

/**
 * 获取UAC输出流
 */
class CmdGetRxUACStream6201 : BaseSoundCmd() {

    override fun commandName(): String {
        return Command6201.CMD_APP_RX_UAC_OUT_GET.value
    }

    override fun <T> decodePayload(
        payload: ByteArray,
        context: ProtocolFrameContext<out IProtocolFrame>
    ): T {
        LogUtil.i(TAG) { "CMD_APP_RX_UAC_OUT_GET parseNotifyResult:-----}" }
        // Any length or range checking happens inside the serializer, not in this method.
        val uacStream = HLAudioUACStreamSerializer.deserialize(payload)
        return ProtocolData.UACStreamData(uacStream) as T
    }

}

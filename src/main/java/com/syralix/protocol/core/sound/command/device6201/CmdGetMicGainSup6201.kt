/*
 * Asks a 6201 device for a microphone gain value with an empty request body. The reply is decoded
 * through HLAudioUACMicGainSupEntitySerializer into MicGainSupData. No state is kept between the
 * two calls.
 */
package com.syralix.protocol.core.sound.command.device6201

import com.syralix.protocol.core.data.ICommandConfig
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6201
import com.syralix.protocol.core.sound.data.HLAudioUACMicGainSupEntitySerializer
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.util.LogUtil

/**
 * APP接收UAC音量
 *
 */
class CmdGetMicGainSup6201 : BaseSoundCmd() {
    override fun commandName(): String {
        return Command6201.CMD_APP_RX_GAIN_SUP_GET.value
    }

    override fun <T : Any?> decodePayload(
        payload: ByteArray,
        context: ProtocolFrameContext<out IProtocolFrame>
    ): T {
        LogUtil.i(TAG) { "CMD_APP_TX_GAIN_SIP_GET parseNotifyResult:-----}" }
        // The payload is deserialized once, with no size check in this class. The result is cast
        // to T without a runtime check, so the caller must expect MicGainSupData.
        return ProtocolData.MicGainSupData(
            HLAudioUACMicGainSupEntitySerializer.deserialize(payload)
        ) as T
    }

    override fun encodePayload(
        data: IProtocolData?,
        extraData: Any?,
        config: ICommandConfig?
    ): ByteArray {
        LogUtil.i(TAG) { "CMD_APP_TX_GAIN_SIP_GET encodePayload:-----}" }
        // The request carries no payload, and none of the arguments is read.
        return ByteArray(0)
    }
}

/*
 * Fetches DF data. The request is the serialized value of an HLGetBelDF. The reply is read with
 * HLSetBelDFEntitySerializer and wrapped in HLGetBelDFResponse.
 */
package com.syralix.protocol.core.sound.command.device6303

import com.syralix.protocol.core.data.ICommandConfig
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6303
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.util.LogUtil

import unnamed.HLSetBelDFEntitySerializer
import unnamed.cmdSerialize

/**
 * Description : 获取DF数据
 */
class CmdAudioGetBelDF6303: BaseSoundCmd() {

    override fun commandName(): String {
        return Command6303.HL_AUDIO_GET_BEL_DF.value
    }

    override fun <T> decodePayload(payload: ByteArray, context: ProtocolFrameContext<out IProtocolFrame>): T? {
        LogUtil.i(TAG){"CmdAudioGetBelDF6303 decodePayload"}
        // The payload is passed on in full without any length check or padding. How a short reply
        // is handled depends on the serializer.
        return ProtocolData.HLGetBelDFResponse(HLSetBelDFEntitySerializer.deserialize(payload)) as T
    }

    override fun encodePayload(data: IProtocolData?, extraData: Any?, config: ICommandConfig?): ByteArray {
        LogUtil.i(TAG){"CmdAudioGetBelDF6303 encodePayload"}
        // data must be an HLGetBelDF, or the cast throws. Its value is serialized with the
        // cmdSerialize extension imported from unnamed.
        return (data as ProtocolData.HLGetBelDF).value.cmdSerialize()
    }
}

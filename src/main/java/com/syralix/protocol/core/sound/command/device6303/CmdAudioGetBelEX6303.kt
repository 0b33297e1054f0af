/*
 * Fetches EX data. The request is the serialized value of an HLGetBelEX. The reply is read with
 * HLSetBelEXEntitySerializer and wrapped in HLGetBelEXResponse. This mirrors the DF command in
 * both directions.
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

import unnamed.HLSetBelEXEntitySerializer
import unnamed.cmdSerialize

/**
 * Description : 获取EX数据
 */
class CmdAudioGetBelEX6303:BaseSoundCmd() {

    override fun commandName(): String {
        return Command6303.HL_AUDIO_GET_BEL_EX.value
    }

    override fun encodePayload(data: IProtocolData?, extraData: Any?, config: ICommandConfig?): ByteArray {
        LogUtil.i(TAG){"CmdAudioGetBelEX6303 encodePayload"}
        // Null or any type other than HLGetBelEX makes this cast throw. The bytes come from the
        // cmdSerialize extension imported from unnamed.
        return (data as ProtocolData.HLGetBelEX).value.cmdSerialize()
    }

    override fun <T> decodePayload(
        payload: ByteArray,
        context: ProtocolFrameContext<out IProtocolFrame>
    ): T? {
        LogUtil.i(TAG){"CmdAudioGetBelEX6303 decodePayload"};
        // The full payload is handed to the serializer without a length check or zero padding.
        return ProtocolData.HLGetBelEXResponse(HLSetBelEXEntitySerializer.deserialize(payload)) as T
    }

}

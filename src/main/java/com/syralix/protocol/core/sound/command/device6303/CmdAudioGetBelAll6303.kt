/*
 * Requests the full set of BEL parameters. The reply is wrapped as HlAudioGetBelAll around
 * whatever ModAlgBelAllEntitySerializer produces from it. The request body uses the
 * HlAudioGetBelUI data type, so callers must pass that type when sending.
 */
package com.syralix.protocol.core.sound.command.device6303

import com.syralix.protocol.core.data.ICommandConfig
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6303
import com.syralix.protocol.core.sound.data.cmdSerialize
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.util.LogUtil

import unnamed.ModAlgBelAllEntitySerializer

/**
 * Description : 获取全部参数
 */
class CmdAudioGetBelAll6303:BaseSoundCmd() {

    override fun commandName(): String {
        return Command6303.CMD_HL_AUDIO_GET_BEL_ALL.value
    }

    override fun <T> decodePayload(payload: ByteArray, context: ProtocolFrameContext<out IProtocolFrame>): T? {
        LogUtil.i(TAG){"CmdAudioGetBelAll6303 parsePayload:-----}"}
        // The whole payload goes to the serializer as it is. Unlike the zero-fill in
        // CmdAudioEnterBelPage6303, there is no length check or padding here.
        return ProtocolData.HlAudioGetBelAll(
            ModAlgBelAllEntitySerializer.deserialize(payload)) as T
    }

    override fun encodePayload(
        data: IProtocolData?,
        extraData: Any?,
        config: ICommandConfig?
    ): ByteArray {
        LogUtil.i(TAG){"CmdAudioGetBelAll6303 execResolveInner:-----}"}
        // Any data that is not HlAudioGetBelUI, including null, makes this cast throw.
        return (data as ProtocolData.HlAudioGetBelUI).value.cmdSerialize()
    }


}

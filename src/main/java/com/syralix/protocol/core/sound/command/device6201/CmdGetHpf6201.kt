/*
 * Handles the device 6201 request for high-pass filter parameters. encodePayload turns the
 * caller's HlControlGet entity into the outgoing bytes, and decodePayload turns the reply payload
 * into an HlHpfParamData result. The two methods share no state.
 */
package com.syralix.protocol.core.sound.command.device6201

import com.syralix.protocol.core.data.ICommandConfig
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6201
import com.syralix.protocol.core.sound.data.HLSoundHpfEntitySerializer
import com.syralix.protocol.core.sound.data.cmdSerialize
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.util.LogUtil

/**
 * 获取高通滤波参数
 *
 */
class CmdGetHpf6201 : BaseSoundCmd() {
    /**
     * The string comes from Command6201 and ties this handler to the high-pass filter get command.
     */
    override fun commandName(): String {
        return Command6201.CMD_HPF_PARAM_GET.value
    }

    /**
     * The whole payload goes to HLSoundHpfEntitySerializer with no length check here. The cast to
     * T is unchecked because of erasure, so a caller expecting another type fails where it uses
     * the result, not at this line.
     */
    override fun <T : Any?> decodePayload(payload: ByteArray, context: ProtocolFrameContext<out IProtocolFrame>): T {
        LogUtil.i(TAG) { "CMD_HPF_PARAM_GET parsePayload:-----}" }
        return ProtocolData.HlHpfParamData(HLSoundHpfEntitySerializer.deserialize(payload)) as T

    }

    override fun encodePayload(
        data: IProtocolData?,
        extraData: Any?,
        config: ICommandConfig?
    ): ByteArray {
        LogUtil.i(TAG) { "CMD_HPF_PARAM_GET execResolveInner:-----}" }

        // data must be an HlControlGet. Null or any other IProtocolData type throws at this cast,
        // so no request bytes are produced.
        return ((data as ProtocolData.HlControlGet).ctrlEntity).cmdSerialize()
    }
}

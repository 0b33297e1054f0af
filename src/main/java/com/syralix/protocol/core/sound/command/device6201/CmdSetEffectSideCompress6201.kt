/*
 * Builds the payload for the 6201 side compress parameter set command and reads back the device's
 * result. encodePayload serializes the compressData field of the side compress entity with
 * cmdSerialize. decodePayload checks the first reply byte against the success code and wraps the
 * result in SetResponseData.
 */
package com.syralix.protocol.core.sound.command.device6201

import com.syralix.protocol.core.data.ICommandConfig
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6201
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.data.cmdSerialize
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.protocol.core.sound.util.NumberUtil
import com.syralix.util.LogUtil

/**
 * 调音效果的Side Compress参数下发命令
 */
class CmdSetEffectSideCompress6201 : BaseSoundCmd() {

    override fun commandName(): String = Command6201.CMD_SIDE_COMPRESS_PARAM_SET.value

    override fun encodePayload(data: IProtocolData?, extraData: Any?, config: ICommandConfig?): ByteArray {
        LogUtil.i(TAG) { "CMD_SIDE_COMPRESS_PARAM_SET execResolveInner:-----}" }
        // Throws if data is null or is not a side compress entity.
        val payload = data as ProtocolData.HlDspCompressSet
        return payload.compressData.cmdSerialize()
    }

    override fun <T> decodePayload(payload: ByteArray, context: ProtocolFrameContext<out IProtocolFrame>): T? {
        LogUtil.i(TAG) { "CMD_SIDE_COMPRESS_PARAM_SET parsePayload:-----}" }
        // Byte 0 alone decides the result; an empty payload throws instead of reporting failure.
        val resp: Int = NumberUtil.byteToInt(payload[0])
        val success = resp == DeviceControlConstant.SetResult.SUCCESS.value
        return ProtocolData.SetResponseData(success) as T
    }
}

/*
 * Writes dynamic compressor parameters and decodes the acknowledgement. encodePayload reads the
 * compressData field of HlDspCompressSet, not a value field, and serializes it through
 * cmdSerialize. decodePayload returns the generic SetResponseData, which is true only when the
 * first reply byte matches the SUCCESS code.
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

class CmdSetEffectCompress6201 : BaseSoundCmd() {

    override fun commandName(): String = Command6201.CMD_COMPRESS_PARAM_SET.value

    override fun encodePayload(
        data: IProtocolData?,
        extraData: Any?,
        config: ICommandConfig?
    ): ByteArray {

        LogUtil.i(TAG) { "CMD_COMPRESS_PARAM_SET execResolveInner:-----}" }

        // data must be a non-null HlDspCompressSet, or the cast throws before compressData is
        // read.
        return (data as ProtocolData.HlDspCompressSet).compressData.cmdSerialize()

    }

    override fun <T> decodePayload(payload: ByteArray,context: ProtocolFrameContext<out IProtocolFrame>): T? {
        LogUtil.i(TAG) { "CMD_COMPRESS_PARAM_SET parsePayload:-----}" }
        // For example, a first byte equal to the SUCCESS code gives true. Any other code gives
        // false, and trailing bytes are ignored.
        val response = NumberUtil.byteToInt(payload[0]) == DeviceControlConstant.SetResult.SUCCESS.value
        return ProtocolData.SetResponseData(response) as T
    }
}

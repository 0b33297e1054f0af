/*
 * Builds the payload for the 6201 MTBD compress parameter set command and reads back the device's
 * result. encodePayload serializes the compressData field of the MTBD compress entity.
 * decodePayload checks the first reply byte against the success code and wraps the result in
 * SetResponseData.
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
 * 调音效果的MTBD Compress参数下发命令
 */
class CmdSetEffectMtbdCompress6201 : BaseSoundCmd() {

    override fun commandName(): String = Command6201.CMD_MTBD_COMPRESS_PARAM_SET.value

    override fun encodePayload(data: IProtocolData?, extraData: Any?, config: ICommandConfig?): ByteArray {
        LogUtil.i(TAG) { "CMD_MTBD_COMPRESS_PARAM_SET execResolveInner:-----}" }
        // Throws if data is null or is not an MTBD compress entity; the side compress command
        // casts to its own entity type.
        val payload = data as ProtocolData.HlDspMtbdCompressSet
        return payload.compressData.cmdSerialize()
    }

    override fun <T> decodePayload(payload: ByteArray, context: ProtocolFrameContext<out IProtocolFrame>): T? {
        LogUtil.i(TAG) { "CMD_MTBD_COMPRESS_PARAM_SET parsePayload:-----}" }
        // Any byte other than the success code yields success = false.
        val resp: Int = NumberUtil.byteToInt(payload[0])
        val success = resp == DeviceControlConstant.SetResult.SUCCESS.value
        return ProtocolData.SetResponseData(success) as T
    }
}

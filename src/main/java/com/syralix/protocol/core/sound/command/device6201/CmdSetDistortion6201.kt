/*
 * Writes distortion-effect parameters to the device and decodes its acknowledgement. The request
 * body is whatever cmdSerialize produces for the value inside HlDistortionDataSet. The first byte
 * of the reply is compared with the SUCCESS code and returned as the generic SetResponseData, the
 * same result type used by the earphone pair-clear and compressor commands.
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

class CmdSetDistortion6201 : BaseSoundCmd() {

    override fun commandName(): String = Command6201.CMD_DISTORTION_PARAM_SET.value

    override fun encodePayload(
        data: IProtocolData?,
        extraData: Any?,
        config: ICommandConfig?
    ): ByteArray {

        // The cast and the serialization happen in one expression. A null or differently typed
        // data throws before any bytes are produced.
        return (data as ProtocolData.HlDistortionDataSet).value.cmdSerialize()

    }

    override fun <T> decodePayload(payload: ByteArray,context: ProtocolFrameContext<out IProtocolFrame>): T? {

        LogUtil.i(TAG) { "CMD_DISTORTION_PARAM_SET parsePayload: " }
        // Only the first reply byte decides the result, and every code other than SUCCESS maps to
        // false.
        val response = NumberUtil.byteToInt(payload[0]) == DeviceControlConstant.SetResult.SUCCESS.value
        return ProtocolData.SetResponseData(response) as T

    }
}

/*
 * Asks the device to clear earphone pairing and decodes its acknowledgement. Unlike the other
 * commands here, it does not use cmdSerialize. Only the pairEventType field is converted to bytes
 * through NumberUtil.otherType2Bytes, and that conversion is the whole request body. The reply is
 * reduced to a generic SetResponseData that is true only when its first byte equals the SUCCESS
 * code.
 */
package com.syralix.protocol.core.sound.command.device6201

import com.syralix.protocol.core.data.ICommandConfig
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6201
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.protocol.core.sound.util.NumberUtil
import com.syralix.util.LogUtil
import java.io.IOException

class CmdSetEarphoneClearPair6201 : BaseSoundCmd() {

    override fun commandName(): String = Command6201.CMD_APP_EAR_CLEAR_PAIR_SET.value

    @Throws(IOException::class)
    override fun encodePayload(
        data: IProtocolData?,
        extraData: Any?,
        config: ICommandConfig?
    ): ByteArray {

        // No field of ClearEarphonePairData other than pairEventType is read. A null or
        // differently typed data makes the cast throw.
        return NumberUtil.otherType2Bytes((data as ProtocolData.ClearEarphonePairData).pairEventType)
    }

    override fun <T> decodePayload(payload: ByteArray,context: ProtocolFrameContext<out IProtocolFrame>): T? {

        LogUtil.i(TAG) { "CMD_APP_EAR_CLEAR_PAIR_SET parsePayload: " }
        // The first byte is the result code, and later bytes are ignored.
        val response = NumberUtil.byteToInt(payload[0]) == DeviceControlConstant.SetResult.SUCCESS.value
        return ProtocolData.SetResponseData(response) as T
    }
}

/*
 * Handles the HL_APP_ENTER_BEL_PAGE exchange. The outgoing payload is the serialized data of an
 * HLAppEnterBelPage, and the reply is reduced to a boolean taken from its first byte. Both methods
 * log before they work and keep no state between calls.
 */
package com.syralix.protocol.core.sound.command.device6303

import com.syralix.protocol.core.data.ICommandConfig
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6303
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.data.cmdSerialize
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.protocol.core.sound.util.NumberUtil
import com.syralix.util.LogUtil

class CmdAppEnterBelPage6303:BaseSoundCmd() {

    override fun commandName(): String {

        return Command6303.HL_APP_ENTER_BEL_PAGE.value
    }

    override fun encodePayload(
        data: IProtocolData?,
        extraData: Any?,
        config: ICommandConfig?
    ): ByteArray {
        LogUtil.i(TAG){"CmdAppEnterBelPage6303 encodePayload"}
        // Null or any other IProtocolData type makes this cast throw instead of producing a
        // payload.
        return (data as ProtocolData.HLAppEnterBelPage).data.cmdSerialize();
    }

    override fun <T> decodePayload(payload: ByteArray, context: ProtocolFrameContext<out IProtocolFrame>): T? {
        LogUtil.i(TAG){"CmdAppEnterBelPage6303 decodePayload"}
        // If the first byte equals SetResult.SUCCESS, the result is
        // HLAppEnterBelPageResponse(true). Any other first byte gives false, and the later bytes
        // are ignored.
        val result = NumberUtil.byteToInt(payload[0]) == DeviceControlConstant.SetResult.SUCCESS.value
        return ProtocolData.HLAppEnterBelPageResponse(result) as T
    }
}

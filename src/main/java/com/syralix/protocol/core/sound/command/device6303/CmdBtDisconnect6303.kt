/*
 * Encodes the HL_RF_BT_DISCONNECT request from a ProtocolData.HLBtDisconnect and decodes the reply
 * into HLBtDiscConnectResponse, which carries a success flag.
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

/**
 * @desc: PD与CD断开连接
 */
class CmdBtDisconnect6303 : BaseSoundCmd() {

    override fun commandName(): String {
        return Command6303.HL_RF_BT_DISCONNECT.value
    }

    override fun encodePayload(
        data: IProtocolData?, extraData: Any?, config: ICommandConfig?
    ): ByteArray {
        LogUtil.i(TAG){"CmdBtDisconnect6303 encodePayload"}
        // The cast requires an HLBtDisconnect, and null or another type throws. Only its data
        // field is serialized; the other two arguments are ignored.
        return (data as ProtocolData.HLBtDisconnect).data.cmdSerialize()
    }

    override fun <T> decodePayload(
        payload: ByteArray,
        context: ProtocolFrameContext<out IProtocolFrame>
    ): T {
        LogUtil.i(TAG){"CmdBtDisconnect6303 decodePayload"}
        // Reads the first payload byte, so an empty payload throws. The flag is true only when
        // that byte converts to SetResult.SUCCESS.value.
        val success = NumberUtil.byteToInt(payload[0]) == DeviceControlConstant.SetResult.SUCCESS.value
        // T is erased at runtime, so this cast is not checked here. A caller expecting another
        // type fails where it uses the result.
        return ProtocolData.HLBtDiscConnectResponse(success) as T
    }
}

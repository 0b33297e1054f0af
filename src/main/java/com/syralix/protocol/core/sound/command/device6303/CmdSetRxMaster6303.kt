/*
 * Handles the receive-master setting: the caller's HLSetRxMasterData is serialized into the
 * outgoing payload, and the device's reply is reduced to a single success flag.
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

class CmdSetRxMaster6303 : BaseSoundCmd() {

    override fun commandName(): String {
        return Command6303.HL_RF_SET_RX_MASTER.value
    }

    override fun encodePayload(data: IProtocolData?, extraData: Any?, config: ICommandConfig?): ByteArray {
        LogUtil.i(TAG) { "CmdSetRxMaster6303 encodePayload" }
        // data must be an HLSetRxMasterData, since a null or other type makes this cast throw;
        // extraData and config go unused.
        return (data as ProtocolData.HLSetRxMasterData).data.cmdSerialize()
    }

    override fun <T> decodePayload(payload: ByteArray, context: ProtocolFrameContext<out IProtocolFrame>): T {
        LogUtil.i(TAG) { "CmdSetRxMaster6303 decodePayload" }
        // Only the first reply byte is read, so the payload must hold at least one; any value but
        // the SUCCESS code gives false.
        val isSuccess = NumberUtil.byteToInt(payload[0]) == DeviceControlConstant.SetResult.SUCCESS.value
        return ProtocolData.HLSetRxMasterResponse(isSuccess) as T
    }
}

/*
 * Issues the Command6303 entry HL_RF_BT_CONNECT by serializing the data field of a
 * ProtocolData.HLBtConnect with cmdSerialize. The device's acknowledgement is decoded as a single
 * status byte inside an HLBtConnectResponse.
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

internal class CmdBtConnect6303 : BaseSoundCmd() {

    override fun commandName(): String = Command6303.HL_RF_BT_CONNECT.value

    override fun encodePayload(data: IProtocolData?, extraData: Any?, config: ICommandConfig?): ByteArray {
        LogUtil.i(TAG) { "CmdBtConnect6303 encodePayload" }
        // The cast throws for null or any non-HLBtConnect data. Only data is encoded; extraData
        // and config are not read.
        return (data as ProtocolData.HLBtConnect).data.cmdSerialize()
    }

    override fun <T> decodePayload(payload: ByteArray, context: ProtocolFrameContext<out IProtocolFrame>): T {
        LogUtil.i(TAG) { "CmdBtConnect6303 decodePayload" }

        // An empty acknowledgement throws on index 0. Bytes after the first are ignored, and only
        // SUCCESS counts as true.
        val isSuccess = NumberUtil.byteToInt(payload[0]) == DeviceControlConstant.SetResult.SUCCESS.value

        // Because T is erased, this cast cannot detect a caller asking for the wrong type.
        return ProtocolData.HLBtConnectResponse(isSuccess) as T
    }
}

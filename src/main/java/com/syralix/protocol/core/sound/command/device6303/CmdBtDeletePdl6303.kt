/*
 * Builds the request bytes for the HL_RF_BT_DELETE_PDL command from a ProtocolData.HLBtDeletePdl
 * and turns the device's reply into HLBtDeletePdlResponse holding a success flag. The request is
 * the data field serialized with cmdSerialize, unchanged.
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
 * @desc: 删除配对设备
 */
class CmdBtDeletePdl6303: BaseSoundCmd() {

    override fun commandName(): String {
        return Command6303.HL_RF_BT_DELETE_PDL.value
    }

    override fun encodePayload(
        data: IProtocolData?,
        extraData: Any?,
        config: ICommandConfig?
    ): ByteArray {
        LogUtil.i(TAG){"CmdBtDeletePdl6303 encodePayload"}
        // data must be an HLBtDeletePdl, or the cast throws; extraData and config are not used.
        return (data as ProtocolData.HLBtDeletePdl).data.cmdSerialize()
    }

    override fun <T> decodePayload(
        payload: ByteArray,
        context: ProtocolFrameContext<out IProtocolFrame>
    ): T {
        LogUtil.i(TAG){"CmdBtDeletePdl6303 decodePayload"}
        // Only the second payload byte holds the result, so the payload needs at least two bytes.
        // The first byte is not read, and any value other than SetResult.SUCCESS.value gives
        // false.
        val success = NumberUtil.byteToInt(payload[1]) == DeviceControlConstant.SetResult.SUCCESS.value
        return ProtocolData.HLBtDeletePdlResponse(success) as T
    }
}

/*
 * Handles CMD_APP_FIRMWARE_TRAN_START, the 6201 command that opens a firmware transfer.
 * encodePayload takes a ProtocolData.HlOtaTranStartData and serializes its value with
 * cmdSerialize. decodePayload turns the device's reply into a DeviceOtaTranStartResponseData
 * success flag.
 */
package com.syralix.protocol.core.sound.command.upgrade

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

class CmdStartFirmwareTran : BaseSoundCmd() {

    override fun commandName(): String = Command6201.CMD_APP_FIRMWARE_TRAN_START.value;

    override fun encodePayload(
        data: IProtocolData?,
        extraData: Any?,
        config: ICommandConfig?
    ): ByteArray {
        // The cast throws for null or for a request of another type, so only HlOtaTranStartData
        // can be encoded here.
        val encode = (data as ProtocolData.HlOtaTranStartData).value
        LogUtil.i( TAG) { "CMD_APP_FIRMWARE_TRAN_START: encodePayload-----" }
        return encode.cmdSerialize()
    }

    override fun <T> decodePayload(payload: ByteArray, context: ProtocolFrameContext<out IProtocolFrame>): T {
        LogUtil.i( TAG) { "CMD_APP_FIRMWARE_TRAN_START: parsePayload:-----" }
        // Only the first byte is checked against the SUCCESS code, so any other value gives false.
        // An empty payload throws instead of returning false.
        return ProtocolData.DeviceOtaTranStartResponseData(NumberUtil.byteToInt(payload[0]) == DeviceControlConstant.SetResult.SUCCESS.value) as T
    }
}

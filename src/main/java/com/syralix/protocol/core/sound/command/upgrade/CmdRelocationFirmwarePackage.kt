/*
 * Handles CMD_APP_FIRMWARE_TRAN_RELOCATION from the 6201 set. encodePayload unwraps a
 * ProtocolData.HlFirmwareRelocationData. decodePayload reduces the device's reply to a
 * DeviceFirmwareRelocationResponseData flag.
 */
package com.syralix.protocol.core.sound.command.upgrade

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

class CmdRelocationFirmwarePackage : BaseSoundCmd() {

    override fun commandName(): String = Command6201.CMD_APP_FIRMWARE_TRAN_RELOCATION.value;

    override fun encodePayload(
        data: IProtocolData?,
        extraData: Any?,
        config: ICommandConfig?
    ): ByteArray {
        // Unlike the other encoders beside it, seqData is already a ByteArray and is returned as
        // it is, without cmdSerialize; the caller must supply the bytes fully encoded.
        val encode = (data as ProtocolData.HlFirmwareRelocationData).seqData
        LogUtil.i( TAG) { "CMD_APP_FIRMWARE_TRAN_RELOCATION: encodePayload-----" }
        return encode
    }

    override fun <T> decodePayload(payload: ByteArray, context: ProtocolFrameContext<out IProtocolFrame>): T {
        LogUtil.i( TAG) { "CMD_APP_FIRMWARE_TRAN_RELOCATION: parsePayload:-----" }
        // The flag comes from payload[0] alone; it is true only for the SUCCESS code, and an empty
        // payload throws.
        return ProtocolData.DeviceFirmwareRelocationResponseData(NumberUtil.byteToInt(payload[0]) == DeviceControlConstant.SetResult.SUCCESS.value) as T
    }
}

/*
 * Carries one firmware chunk per CMD_APP_FIRMWARE_TRAN_PACKAGE frame. encodePayload hands out the
 * prebuilt pktData of an HlFirmwareTranPktSendData. decodePayload reduces the device's
 * acknowledgement to a single byte, which HLOtaTranSend6303ResponseEntitySerializer turns into the
 * entity wrapped by DeviceOtaTranSend6303ResponseData.
 */
package com.syralix.protocol.core.sound.command.device6303

import com.syralix.protocol.core.data.ICommandConfig
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6303
import com.syralix.protocol.core.sound.data.HLOtaTranSend6303ResponseEntitySerializer
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.util.LogUtil

/**
 * 固件包传输命令
 */
class CmdSendFirmwarePackage6303:BaseSoundCmd() {
    override fun commandName(): String =
        Command6303.CMD_APP_FIRMWARE_TRAN_PACKAGE.value

    override fun encodePayload(
        data: IProtocolData?,
        extraData: Any?,
        config: ICommandConfig?
    ): ByteArray {
        LogUtil.i(TAG) { "CmdSendFirmwarePackage6303 encodePayload" }
        // pktData goes out as the payload with no further encoding step here, so it must already
        // hold the bytes to send.
        return (data as ProtocolData.HlFirmwareTranPktSendData).pktData
    }

    override fun <T> decodePayload(
        payload: ByteArray,
        context: ProtocolFrameContext<out IProtocolFrame>
    ): T {
        LogUtil.i(TAG) { "CmdSendFirmwarePackage6303 decodePayload" }
        val src = ByteArray(1)
        // Only a payload of exactly five bytes contributes its last byte. For example, [01 02 03
        // 04 07] gives src = [07], while a four- or six-byte payload leaves src at its default
        // zero byte.
        if (payload.size == 5)
            src[0] = payload[4]
        return ProtocolData.DeviceOtaTranSend6303ResponseData(
            HLOtaTranSend6303ResponseEntitySerializer.deserialize(src)
        ) as T
    }
}

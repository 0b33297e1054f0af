/*
 * Sends firmware chunks under CMD_APP_HOTSHOP_FIRMWARE_TRAN_PACKAGE using the same payload rules
 * as CmdSendFirmwarePackage6303. The outgoing payload is the pktData of an
 * HlFirmwareTranPktSendData, and the fifth byte of the reply is deserialized by
 * HLOtaTranSend6303ResponseEntitySerializer. Only the command name and the
 * DeviceOtaHotShopTranSend6303ResponseData wrapper differ.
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

class CmdSendHotShopFirmwarePackage6303 : BaseSoundCmd() {
    override fun commandName(): String =
        Command6303.CMD_APP_HOTSHOP_FIRMWARE_TRAN_PACKAGE.value

    override fun encodePayload(
        data: IProtocolData?,
        extraData: Any?,
        config: ICommandConfig?
    ): ByteArray {
        LogUtil.i(TAG) { "CmdSendHotShopFirmwarePackage6303 encodePayload" }
        // data must be an HlFirmwareTranPktSendData, and the cast throws on null or any other
        // type.
        return (data as ProtocolData.HlFirmwareTranPktSendData).pktData
    }

    override fun <T> decodePayload(
        payload: ByteArray,
        context: ProtocolFrameContext<out IProtocolFrame>
    ): T {
        LogUtil.i(TAG) { "CmdSendHotShopFirmwarePackage6303 decodePayload" }
        val src = ByteArray(1)
        // src is always one byte long, so the deserializer gets exactly one byte. A five-byte
        // reply ending in 02 yields [02], and any other length yields a zero byte.
        if (payload.size == 5)
            src[0] = payload[4]
        return ProtocolData.DeviceOtaHotShopTranSend6303ResponseData(
            HLOtaTranSend6303ResponseEntitySerializer.deserialize(src)
        ) as T
    }
}

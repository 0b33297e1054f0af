/*
 * Carries firmware data for CMD_APP_FIRMWARE_TRAN_PACKAGE in the 6201 set, and neither method
 * logs. encodePayload sends the request's pktData bytes unchanged. Each reply is parsed as a whole
 * by HLOtaTranSendResponseEntitySerializer.
 */
package com.syralix.protocol.core.sound.command.upgrade

import com.syralix.protocol.core.data.ICommandConfig
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6201
import com.syralix.protocol.core.sound.data.HLOtaTranSendResponseEntitySerializer
import com.syralix.protocol.core.sound.entity.ProtocolData

class CmdSendFirmwarePackage : BaseSoundCmd() {

    override fun commandName(): String = Command6201.CMD_APP_FIRMWARE_TRAN_PACKAGE.value;

    override fun encodePayload(
        data: IProtocolData?,
        extraData: Any?,
        config: ICommandConfig?
    ): ByteArray {
        // The package bytes are passed through with no serialization step; a null data argument or
        // one of another type throws on the cast.
        return (data as ProtocolData.HlFirmwareTranPktSendData).pktData
    }

    override fun <T> decodePayload(
        payload: ByteArray,
        context: ProtocolFrameContext<out IProtocolFrame>
    ): T {
        // The full payload goes to the serializer rather than just a status byte, and the result
        // is wrapped in DeviceOtaTranSendResponseData.
        return ProtocolData.DeviceOtaTranSendResponseData(
            HLOtaTranSendResponseEntitySerializer.deserialize(payload)
        ) as T
    }
}

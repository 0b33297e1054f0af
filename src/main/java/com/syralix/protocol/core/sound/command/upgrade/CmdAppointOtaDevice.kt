/*
 * Handles the CMD_APP_APPOINT_OTA_DEVICE command from the 6201 set, which names the device an OTA
 * upgrade is aimed at. encodePayload unwraps a ProtocolData.HlAppointOtaDeviceData and serializes
 * its value with cmdSerialize. Replies carry more than a status byte, so decodePayload passes the
 * whole payload to HLOtaDeviceAppointResponseEntitySerializer. It wraps the result in a
 * DeviceOtaAppointResponseData.
 */
package com.syralix.protocol.core.sound.command.upgrade

import com.syralix.protocol.core.data.ICommandConfig
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6201
import com.syralix.protocol.core.sound.data.cmdSerialize
import com.syralix.protocol.core.sound.data.HLOtaDeviceAppointResponseEntitySerializer
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.util.LogUtil

class CmdAppointOtaDevice : BaseSoundCmd() {

    override fun commandName(): String = Command6201.CMD_APP_APPOINT_OTA_DEVICE.value;

    override fun encodePayload(
        data: IProtocolData?,
        extraData: Any?,
        config: ICommandConfig?
    ): ByteArray {
        // The cast throws for null or for any other data type, so callers must pass exactly
        // HlAppointOtaDeviceData.
        val encode =
            (data as ProtocolData.HlAppointOtaDeviceData).value
        LogUtil.i(TAG) { "CMD_APP_Appoint_OTA_DEVICE: encodePayload-----" }
        return encode.cmdSerialize()
    }

    override fun <T> decodePayload(
        payload: ByteArray, context: ProtocolFrameContext<out IProtocolFrame>
    ): T {
        LogUtil.i(TAG) { "CMD_APP_Appoint_OTA_DEVICE: parsePayload commands:-----" }
        // Because of the unchecked cast to T, a caller asking for a type other than
        // DeviceOtaAppointResponseData only fails where the result is used.
        return ProtocolData.DeviceOtaAppointResponseData(
            HLOtaDeviceAppointResponseEntitySerializer.deserialize(payload)
        ) as T
    }
}

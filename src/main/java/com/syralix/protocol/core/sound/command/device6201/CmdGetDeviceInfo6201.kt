/*
 * Handles the device info get command. The request payload is the device type from
 * ProtocolData.DeviceTypeData, turned into bytes by NumberUtil. The reply is read at fixed byte
 * offsets into an HLSoundDeviceInfoEntity. Each decoded entity is first reported to
 * Protocol6201SessionState and then returned in ProtocolData.DeviceInfoData.
 */
package com.syralix.protocol.core.sound.command.device6201

import com.syralix.protocol.core.data.ICommandConfig
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6201
import com.syralix.protocol.core.sound.data.HLSoundDeviceInfoEntity
import com.syralix.protocol.core.sound.entity.Protocol6201SessionState
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.protocol.core.sound.util.NumberUtil
import com.syralix.util.LogUtil

import java.io.IOException

class CmdGetDeviceInfo6201 : BaseSoundCmd() {
    override fun commandName(): String {
        return Command6201.CMD_APP_DEVICE_INFO_GET.value
    }

    @Throws(IOException::class)
    override fun encodePayload(data: IProtocolData?, extraData: Any?, config: ICommandConfig?): ByteArray {
        // data must be a non-null DeviceTypeData; null or any other type makes the cast throw.
        return NumberUtil.otherType2Bytes((data as ProtocolData.DeviceTypeData).deviceType)
    }

    override fun <T> decodePayload(payload: ByteArray, context: ProtocolFrameContext<out IProtocolFrame>): T {
        LogUtil.i(TAG) { "CMD_APP_DEVICE_INFO_GET parsePayload: " }
        // Shorter payloads leave the fields at their empty defaults
        var deviceInfo: String = ""
        var firmwareVersion: String = ""
        var dspVersion: String = ""
        var keyNumber: Int = 0
        // Reply layout: byte 0 is the key number, bytes 1 to 11 the ASCII device info, 12 to 15
        // the firmware version and 16 to 19 the DSP version. Bytes after index 19 are ignored.
        if (payload.size >= 20) {
            keyNumber = NumberUtil.byteToInt(payload[0])
            val deviceInfoBytes = payload.sliceArray(1..11)
            deviceInfo = NumberUtil.bytesToAsciiString(deviceInfoBytes)
            // The firmware and DSP fields are each four bytes, joined with "." as the separator.
            firmwareVersion = NumberUtil.bytesToDecimalString(payload.sliceArray(12..15), ".", true)
            dspVersion = NumberUtil.bytesToDecimalString(payload.sliceArray(16..19), ".", true)
        }
        val entity = HLSoundDeviceInfoEntity(
            keyNumber,
            deviceInfo,
            firmwareVersion,
            dspVersion
        )
        // Session state is updated even when the payload was short and every field holds its
        // default.
        Protocol6201SessionState.onDeviceInfoDecoded(entity)
        return ProtocolData.DeviceInfoData(entity) as T
    }
}

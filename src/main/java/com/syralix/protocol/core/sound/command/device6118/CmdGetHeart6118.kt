package com.syralix.protocol.core.sound.command.device6118

import com.syralix.protocol.core.sound.command.type.Command6118Usb
import com.syralix.protocol.core.sound.entity.Protocol6118Data

internal class CmdGetHeart6118 : Base6118UsbCmd(Command6118Usb.CMD_USB_HEART_INFO_GET) {
    override fun <T> decodeLegacyPayload(payload: ByteArray): T {
        val data = payloadBody(payload)
        // Indexes refer to the body after the device-type byte; a missing byte reads as 0, so a
        // short reply still decodes without throwing.
        fun byte(index: Int): Int = data.getOrNull(index)?.toUByte()?.toInt() ?: 0
        fun bool(index: Int): Boolean = byte(index) == 0x01
        return Protocol6118Data.HeartInfo(
            epq11ToolConnectStatus = bool(0),
            esdocStatus = bool(1),
            speakerVolume = byte(2),
            speakerMute = byte(3),
            speakerBalance = byte(6),
            gainValue = byte(7),
            txPowerMode = byte(9),
            isChangeRemoteSn = byte(10) == 0x00,
            isCheckSdCard = byte(13) == 0x00,
            isPluginCharging = (byte(14) and 0x01) != 0,
            batteryCapacity = (byte(14) shr 1) and 0x7F,
            isCharging = (byte(15) and 0x01) != 0,
            timeFormat = (byte(15) and 0x02) != 0,
            isSetLanguage = (byte(15) and 0x04) != 0,
            isSetRemoteSn = (byte(15) and 0x08) != 0,
            recordStorageStatus = byte(16),
            isVendorExist = (byte(15) and 0x10) != 0
        ) as T
    }
}
